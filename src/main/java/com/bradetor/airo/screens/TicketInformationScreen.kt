/*
 * Shows one stored boarding pass with Jetpack Compose: a screen scaffold, the pass details with an
 * Aztec barcode, a delete confirmation dialog, and small pieces of text. TicketInformationView
 * creates a TicketViewModel for the given id and reads its state (isDataPopulated, ticketString,
 * hasCameraPermission) to choose between the details body and an empty placeholder. Scanning goes
 * through a ScanContract launcher, whose result is written into the view model and then passed to
 * updateData together with the FlightDataDao. MainTicketView combines the parsed IATA fields with
 * FlightData, and DeleteTicketDialog passes its open flag, navigation, view model and DAO on to
 * its content.
 */
package com.bradetor.airo.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.AirplaneTicket
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.journeyapps.barcodescanner.ScanContract
import com.simonsickle.compose.barcodes.Barcode
import com.simonsickle.compose.barcodes.BarcodeType
import com.bradetor.airo.R
import com.bradetor.airo.composables.BoldDepartureAndDestinationText
import com.bradetor.airo.composables.LargeTopSmallBottom
import com.bradetor.airo.data.FlightData
import com.bradetor.airo.data.FlightDataDao
import com.bradetor.airo.data.IataParserData
import com.bradetor.airo.viewmodel.TicketViewModel
import java.time.format.DateTimeFormatter

@Composable
fun TicketInformationView(
    navController: NavController, id: String,
    flightDataDao: FlightDataDao,
) {
    val ctx = LocalContext.current
    // viewModel() returns the instance already kept for this owner, so the factory with the DAO,
    // id and context is used only the first time; a later recomposition with a different id still
    // gets the original view model.
    val vm: TicketViewModel = viewModel(factory = TicketViewModel.Factory(flightDataDao, id, ctx))

    // Barcode scanner app
    val barCodeLauncher = rememberLauncherForActivityResult(
        contract = ScanContract(),
        onResult = { result ->
            if (result.contents != null) {
                // The scanned text is stored on the view model before updateData runs with the DAO
                // and context. A cancelled scan delivers null contents, which skips both steps and
                // leaves the current ticket untouched.
                vm.ticketString = result.contents
                vm.updateData(flightDataDao, ctx)
            }
        })

    // The title, navigation icon and actions helpers return composable lambdas that are invoked at
    // once; the actions lambda needs the app bar's RowScope, so the receiver is passed explicitly
    // as this.
    Scaffold(modifier = Modifier.fillMaxSize(), topBar = {
        TopAppBar(title = {
            TicketInformationTitle(vm)()
        }, navigationIcon = {
            TicketInformationNavIcon(navController)()
        }, actions = {
            TicketInformationActions(vm)(this)

        })
    },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = {
                    if (vm.hasCameraPermission) {
                        // Without permission the scanner is never launched; the view model's toast
                        // is shown instead.
                        vm.showCamera(barCodeLauncher, ctx)
                    } else if (!vm.hasCameraPermission) {
                        vm.toast.show()
                    }
                }) {
                TicketInformationFabText()
            }
        }) { innerPadding ->

        AnimatedVisibility(vm.isDataPopulated) {
            // The body lambda takes the AnimatedVisibilityScope, passed as this, so it fades in
            // and out whenever isDataPopulated flips.
            TicketInformationBody(innerPadding, vm, navController, flightDataDao)(this)
        }

        // Scan for Ticket
        if (!vm.isDataPopulated) {
            // This placeholder is drawn only while no ticket is populated, so it never overlaps
            // the animated body once data arrives.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed 360dp spacer pushes the icon and message down from the top rather than
                // centring them vertically.
                Spacer(Modifier.height(360.dp))
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.AirplaneTicket,
                    contentDescription = stringResource(R.string.add_ticket),
                    modifier = Modifier.size(100.dp),
                    tint = Color.Gray
                )
                Text(
                    text = stringResource(R.string.no_ticket),
                    modifier = Modifier.padding(32.dp),
                    color = Color.Gray,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Lays out one pass from two sources: route, names, country codes and gate come from flightData,
 * while date, seat, class, passenger, carrier, flight number and booking reference come from
 * iataParserData. The barcode itself is drawn from the view model's ticketString.
 */
@Composable
fun MainTicketView(iataParserData: IataParserData, flightData: FlightData, viewModel: TicketViewModel) {

    // Captured here because the copy button's onClick runs outside composition and cannot read
    // composition locals.
    val manager = LocalClipboardManager.current

    Column {
        Row(
            modifier = Modifier
                .padding(vertical = 16.dp, horizontal = 24.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // The empty third argument is passed for both endpoints, so departure and destination
            // render alike, aligned to opposite edges.
            BoldDepartureAndDestinationText(
                flightData.from,
                flightData.fromName,
                "",
                flightData.fromCountryCode,
                Alignment.Start
            )
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = stringResource(R.string.to),
            )
            BoldDepartureAndDestinationText(
                flightData.to,
                flightData.toName,
                "",
                flightData.toCountryCode,
                Alignment.End
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 52.dp, vertical = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The pattern uses the default locale, so a date of 5 March shows as "05 Mar" in
                // English; the year is dropped.
                LargeTopSmallBottom(
                    stringResource(R.string.date),
                    iataParserData.date.format(DateTimeFormatter.ofPattern("dd MMM"))
                )
                LargeTopSmallBottom(stringResource(R.string.gate), flightData.gate)
                LargeTopSmallBottom(stringResource(R.string.seat), iataParserData.seat)
                LargeTopSmallBottom(stringResource(R.string.class_s), iataParserData.flightClass)
            }
            Row(
                modifier = Modifier
                    .padding(horizontal = 52.dp, vertical = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                LargeTopSmallBottom(stringResource(R.string.passenger_name), iataParserData.passengerName)
                // Carrier and number are joined with one space, so a carrier "AB" with number
                // "1234" shows as "AB 1234".
                LargeTopSmallBottom(
                    stringResource(R.string.flight_number),
                    iataParserData.carrier + " " + iataParserData.flightNumber
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The background follows the padding and sizing, so only the 250dp square is grey; the
            // 32dp and 20dp margins outside it stay clear.
            Box(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .padding(vertical = 20.dp)
                    .width(250.dp)
                    .height(250.dp)
                    .background(Color.Gray)
                ,
                contentAlignment = Alignment.TopStart
            ) {
                // Displays the ticket as an Aztec barcode
                if (viewModel.isDataPopulated) {
                    // Both checks must pass. If the ticket string is not encodable as Aztec, the
                    // grey square stays empty rather than failing.
                    if (BarcodeType.AZTEC.isValueValid(viewModel.ticketString)) {
                        // Padding after the size keeps the barcode 250dp overall, with its drawing
                        // inset to 186dp per side (250 minus 2 × 32).
                        Barcode(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .width(250.dp)
                                .height(250.dp)
                                .padding(32.dp),
                            resolutionFactor = 10,
                            type = BarcodeType.AZTEC,
                            value = viewModel.ticketString
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Only the booking reference is copied, as plain text with no styling.
            OutlinedButton(onClick = {
                manager.setText(AnnotatedString(iataParserData.bookingReference))
            }) {
                TicketCopyButtonLabel()
            }
        }
    }
}

/**
 * Dismissing by tapping outside or pressing back only resets openDialog to false. All other
 * actions live in DeleteTicketDialogContent, which receives the same state, navigation, view
 * model, DAO and context.
 */
@Composable
fun DeleteTicketDialog(
    openDialog: MutableState<Boolean>,
    navController: NavController,
    viewModel: TicketViewModel,
    flightDataDao: FlightDataDao
) {
    BasicAlertDialog(onDismissRequest = {
        openDialog.value = false
    }) {
        // The context is read inside the dialog's own content, so the one from the dialog's
        // composition is the one passed on.
        val ctx = LocalContext.current

        // Wrap-content sizing lets the dialog shrink to its content, and the large shape plus
        // tonal elevation match the standard alert dialog look.
        Surface(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
            tonalElevation = AlertDialogDefaults.TonalElevation
        ) {
            // DeleteTicketDialogContent returns a composable lambda, which is invoked immediately
            // inside the surface.
            DeleteTicketDialogContent(openDialog, navController, viewModel, flightDataDao, ctx)()
        }
    }
}

/**
 * Label for the scan button, resolved from resources so it follows the device language.
 */
@Composable
fun TicketInformationFabText() {
    Text(stringResource(R.string.scan_ticket))
}

/**
 * Label for the copy button in MainTicketView.
 */
@Composable
fun TicketCopyButtonLabel() {
    Text(stringResource(R.string.copy_booking_reference))
}

/**
 * Warns that the boarding pass lacks the electronic ticket indicator.
 */
@Composable
fun MalformedTicketCard() {
    // The error container colours separate this warning from the ordinary details cards.
    Card(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer
        )
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The description is null because the text beside the icon already carries the
            // message, so screen readers skip the icon.
            Icon(Icons.Filled.Warning, contentDescription = null)
            Text(stringResource(R.string.malformed_ticket), modifier = Modifier.padding(start = 16.dp))
        }
    }
}
