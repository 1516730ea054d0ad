/*
 * Drives the whole app through MainActivity under Robolectric. Each test stores flights through
 * WithApi's helpers, launches the activity and clicks and types through Compose's semantics tree.
 * It then checks the screen, the Room rows, the scheduled alarms, toasts, the clipboard and the
 * activities started for result. Work that the app posts from other threads reaches the screen
 * only when the main looper is idled, so every wait goes through await. The scanner never runs;
 * scan answers the app's scan request with a made-up result instead.
 */
package com.bradetor.airo

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import com.google.zxing.client.android.Intents
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Tests tell the app's scanner request apart from its other activity starts by this intent action.
 */
private const val SCAN = "com.google.zxing.client.android.SCAN"

/**
 * The result is 60 characters: two for the format and leg count, twenty for the padded name, one
 * for the e-ticket mark and 37 for the leg. The screens show that leg as flight LH 400, seat 12A,
 * class Y and day 349. A ' ' in place of 'E' makes the app warn of a malformed ticket.
 */
private fun bcbp(eTicket: Char = 'E') =
    "M1" + "DOE/JANE".padEnd(20) + eTicket + "ABC123 FRAJFKLH 0400 349Y012A0001 100"

class AppTest : WithApi() {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * A shadow of the system alarm service, whose scheduledAlarms lists what the app has set.
     */
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    /**
     * Every scenario a test starts is kept here so close can end them all.
     */
    private val launched = mutableListOf<ActivityScenario<MainActivity>>()

    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { launched += it }

    /**
     * An activity left running keeps its composition, and its effects, into the next test.
     */
    @After
    fun close() = launched.forEach { it.close() }

    /**
     * Labels are handled in order, each one waited for, since a label may appear only after the
     * previous click.
     */
    private fun open(vararg labels: String) = labels.forEach {
        awaitText(it)
        rule.onNodeWithText(it).performClick()
    }

    private fun addFlight(callSign: String) {
        rule.onNodeWithContentDescription("Add flight").performClick()
        rule.onNodeWithText("Flight number").performTextInput(callSign)
        // The matcher keeps the text whose ancestor is clickable, so the button is clicked rather
        // than another node with that text. The unmerged tree is needed because merging folds the
        // text into its clickable parent.
        rule.onNode(hasText("Add flight") and hasAnyAncestor(hasClickAction()), useUnmergedTree = true).performClick()
    }

    /**
     * Compose's waitUntil doesn't run what other threads post to the main looper; this does.
     */
    private fun await(condition: () -> Boolean) = rule.waitUntil(5000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Only the newest toast is compared with the string resource.
     */
    private fun awaitToast(id: Int) = await { ShadowToast.getTextOfLatestToast() == context.getString(id) }

    private fun awaitText(text: String) = await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Without the camera grant the app shows a toast instead of starting the scanner, as
     * scanWithoutCameraPermissionShowsTheToast checks.
     */
    private fun openTicketWithCamera(): ActivityScenario<MainActivity> {
        store()
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        return launch().also { open("LH400", "Ticket") }
    }

    private fun scan(scenario: ActivityScenario<MainActivity>, ticket: String) {
        open("Scan ticket")
        scenario.onActivity {
            // Newest first: the permission request that MainActivity made at start comes after it.
            val started = generateSequence { shadowOf(it).nextStartedActivityForResult }.first { r -> r.intent.action == SCAN }
            // The reply carries the ticket under zxing's result extra, as the scanner's own result
            // does; first throws if no scan request was started.
            shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, ticket))
        }
    }

    /**
     * GetTextLayoutResult's action appends the node's current layout to the list. single expects
     * exactly one, and its line count shows whether the text is clamped.
     */
    private fun lines(node: SemanticsNodeInteraction): Int = mutableListOf<TextLayoutResult>()
        .also { node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().lineCount

    @Test
    fun startsOnTheFlightList() {
        store()
        launch()
        awaitText("LH400")
        rule.onNodeWithText("FRA → JFK").assertIsDisplayed()
        // The printed semantics tree only goes to the test output; nothing checks it.
        println(rule.onRoot(useUnmergedTree = true).printToString())
    }

    @Test
    fun addsAFlightOnceAndSetsItsAlarm() {
        launch()
        addFlight("LH 400")
        awaitText("FRA → JFK")
        assertEquals(1, io { dao.readAll() }.size)
        assertEquals(1, alarms.scheduledAlarms.size)
        // Written without the space, this is the same flight as "LH 400", so it is refused with a
        // toast and the row count stays at one.
        addFlight("LH400")
        awaitToast(R.string.flight_already_exists)
        assertEquals(1, io { dao.readAll() }.size)
    }

    @Test
    fun settingsSurviveARestartAndSteerTheFetch() {
        // The first launch, closed by use, only picks Custom API; the second relies on that choice
        // having survived the restart.
        launch().use { rule.onNodeWithContentDescription("Settings").performClick(); open("Custom API") }
        launch()
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("API endpoint").performTextInput(api.url)
        rule.onNodeWithContentDescription("Back").performClick()
        addFlight("LH400")
        // With an endpoint but no API key the add is refused before any request, so the server
        // sees none.
        awaitToast(R.string.api_key_missing)
        assertEquals(0, api.requests.size)
    }

    @Test
    fun detailsShowTheFlightAndItsProgress() {
        // A departure tomorrow puts the progress at 0.
        store(date = LocalDate.now().plusDays(1))
        launch()
        open("LH400")
        listOf("FRA", "JFK", "B44").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        // The first progress bar is the flight's; the second is the pull-to-refresh indicator.
        fun progress() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))[0]
            .fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current
        assertEquals(0f, progress())
        // Departed an hour ago with a four-hour duration, the bar should read 1 / 4 = 0.25. Going
        // back and reopening makes the details load the changed row.
        io { dao.updateFlight(dao.readSingle("LH400").copy(departDate = LocalDateTime.now().minusHours(1), duration = Duration.ofHours(4))) }
        rule.onNodeWithContentDescription("Back").performClick()
        open("LH400")
        assertEquals(0.25f, progress(), 0.01f)
    }

    @Test
    fun refreshReplacesTheRowAndKeepsItsTicket() {
        store()
        // Gate Z9 differs from the B44 the server reports, so seeing B44 proves that the refresh
        // replaced the row, while the ticket must survive it.
        io { dao.updateFlight(dao.readSingle("LH400").copy(gate = "Z9", ticketData = bcbp())) }
        launch()
        open("LH400")
        rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        awaitText("B44")
        io { dao.readSingle("LH400") }.let {
            assertEquals("B44", it.gate)
            assertEquals(bcbp(), it.ticketData)
        }
    }

    @Test
    fun deleteRemovesTheFlightCancelsItsAlarmAndGoesBack() {
        store()
        launch()
        open("LH400")
        rule.onNodeWithContentDescription("Delete").performClick()
        open("OK")
        // The test waits for the table to empty, then checks that the alarm is gone and that the
        // flight list is back.
        await { io { dao.readAll() }.isEmpty() }
        assertTrue(alarms.scheduledAlarms.isEmpty())
        rule.onNodeWithContentDescription("Add flight").assertIsDisplayed()
    }

    @Test
    fun scannedTicketIsShownCopiedStoredAndShownAgain() {
        val scenario = openTicketWithCamera()
        rule.onNodeWithText(context.getString(R.string.no_ticket)).assertIsDisplayed()
        scan(scenario, bcbp())
        listOf("DOE/JANE", "12A", "Y", "LH 400", "B44").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        // The pass's day 349 is shown as that day of the current year, in dd MMM form.
        rule.onNodeWithText(LocalDate.ofYearDay(LocalDate.now().year, 349).format(DateTimeFormatter.ofPattern("dd MMM"))).assertIsDisplayed()
        open("Copy booking reference")
        assertEquals("ABC123", context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        // The row is written in the background after the screen updates, so the test waits for it.
        // Reopening then shows the ticket from the stored row, without the malformed warning.
        await { io { dao.readSingle("LH400") }.ticketData == bcbp() }
        rule.onNodeWithContentDescription("Back").performClick()
        open("Ticket")
        rule.onNodeWithText("DOE/JANE").assertIsDisplayed()
        assertEquals(0, rule.onAllNodesWithText(context.getString(R.string.malformed_ticket)).fetchSemanticsNodes().size)
    }

    @Test
    fun tooShortTicketIsRefusedAndOneWithoutETicketIsWarnedOf() {
        val scenario = openTicketWithCamera()
        // Cut to 51 characters, the pass is refused: a toast appears and there is still no ticket.
        scan(scenario, bcbp().take(51))
        assertEquals(context.getString(R.string.ticket_too_short), ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText(context.getString(R.string.no_ticket)).assertIsDisplayed()
        // A blank e-ticket mark is still accepted, but it is flagged as malformed.
        scan(scenario, bcbp(eTicket = ' '))
        rule.onNodeWithText(context.getString(R.string.malformed_ticket)).assertIsDisplayed()
    }

    @Test
    fun scanWithoutCameraPermissionShowsTheToast() {
        store()
        val scenario = launch()
        open("LH400", "Ticket", "Scan ticket")
        assertEquals(context.getString(R.string.camera_permission_missing), ShadowToast.getTextOfLatestToast())
        // None of the activities started for result may be the scanner.
        scenario.onActivity { activity ->
            assertTrue(generateSequence { shadowOf(activity).nextStartedActivityForResult }.none { it.intent.action == SCAN })
        }
    }

    @Test
    fun deletingTheTicketClearsItAndGoesBack() {
        store()
        io { dao.updateFlight(dao.readSingle("LH400").copy(ticketData = bcbp())) }
        launch()
        open("LH400", "Ticket")
        rule.onNodeWithContentDescription("Delete ticket").performClick()
        open("Delete")
        await { io { dao.readSingle("LH400") }.ticketData == null }
        // Aircraft on screen shows that the app went back to the flight's details.
        rule.onNodeWithText("Aircraft").assertIsDisplayed()
    }

    @Test
    fun aircraftShowsModelPhotoLinksAndAttribution() {
        store()
        launch()
        open("LH400", "Aircraft")
        rule.onNodeWithText("Boeing 747-8").assertIsDisplayed()
        rule.onNodeWithText("Lufthansa").assertIsDisplayed()
        // The app fetches the photo link the server gave, and the server's request log records it.
        await { "/photos/LH400.png" in api.requests }
        val app = shadowOf(context as Application)
        open("Aerolopa")
        assertEquals("https://aerolopa.com/LH400", app.nextStartedActivity.dataString)
        open("Author")
        assertEquals("${api.url}/photos/LH400", app.nextStartedActivity.dataString)
        // The attribution starts clamped to one line, and a click lets it wrap onto more.
        val attribution = rule.onNodeWithText("Placeholder photo", substring = true, useUnmergedTree = true)
        assertEquals(1, lines(attribution))
        attribution.performClick()
        assertTrue(lines(attribution) > 1)
    }
}
