/*
 * Checks tag writing and reading through util_NFC, using a simulated NDEF tag whose discovered()
 * gives the intent a real scan would deliver. It also checks the text layout of card data that
 * FlexNfcCardDataUtility builds for employees, subcontractor staff and equipment, and the paging
 * of the NFC animation. The store is opened for each test, because a successful write also queues
 * an upload event.
 */
package com.tormevel.flexlibrary.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexlibrary.R;
import com.tormevel.flexlibrary.content.helper.upload.Helper_Events;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentList;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.upload.UP_Event;
import com.tormevel.host.NdefTag;
import com.tormevel.utilities.FlexNfcCardDataUtility;
import com.tormevel.utilities.util_NFC;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test installs the connector on the Robolectric application and closes its provider
 * afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcTest {

	Application app;

	@Before
	public void installConnect() {
		app = RuntimeEnvironment.getApplication();
		// Installed before each test, because writeTag records an event in the store through
		// Helper_Events.
		FlexConnectHost.install(app);
	}

	@After
	public void closeStore() {
		// Paired with installConnect: every test's store is opened by install and closed here.
		FlexConnectProvider.close();
	}

	@Test
	public void cardWrittenForAnEmployeeReadsBackAndIsLocked() {
		// The tag's id bytes 0x04, 0xA1, 0x3C later show up as "04A13C" in the write event. The
		// 256 is the tag's size, which leaves room for the card text.
		NdefTag card = new NdefTag(new byte[] { 0x04, (byte) 0xA1, 0x3C }, 256);
		String uid = util_NFC.generateUID("01", "acme", 42);
		// The layout is the type "01", the customer upper-cased and padded with '@' to 16
		// characters ("ACME" plus 12), then the id zero-padded to 16 digits.
		assertEquals("01ACME@@@@@@@@@@@@0000000000000042", uid);

		// The true argument locks the tag after writing. A successful write also queues one
		// NFC_Tag_Write event whose source id is the written text and whose extra is the tag id in
		// hex.
		assertEquals("SUCCESS", util_NFC.writeTag(app, card.discovered(), uid, true));
		UP_Event[] events = Helper_Events.getPush(app);
		assertEquals(1, events.length);
		assertEquals("NFC_Tag_Write", events[0].getSource());
		assertEquals(uid, events[0].getSourceid());
		assertEquals("04A13C", events[0].getExtra());

		// The text read back is parsed by position into type "01", customer "ACME" and id 42.
		String read = util_NFC.readTag(app, card.discovered());
		assertEquals(uid, read);
		assertEquals("01", util_NFC.getTypeFromTag(read));
		assertEquals("ACME", util_NFC.getCustomerFromTag(read));
		assertEquals(42, util_NFC.getIDFromTag(read));

		// A second write to the same tag, now locked, is refused with the read-only message.
		assertEquals("Read-only tag.", util_NFC.writeTag(app, card.discovered(), uid, false));
	}

	@Test
	public void unreadableTagsAreReported() {
		// a blank tag from Robolectric's NFC shadow: no technology, no message
		Intent blank = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
		// A failed read returns an empty string and shows a retry toast. Writing to the same tag
		// fails before any size check.
		assertEquals("", util_NFC.readTag(app, blank));
		assertEquals("NFC Read Failed, Try Again", ShadowToast.getTextOfLatestToast());
		assertEquals("Tag doesn't appear to support NDEF format.", util_NFC.writeTag(app, blank, "x", false));

		NdefMessage foreign = new NdefMessage(NdefRecord.createTextRecord("en", "not ours"));
		Intent other = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { foreign });
		// A message holding someone else's text record reads as "Fail" rather than an empty
		// string.
		assertEquals("Fail", util_NFC.readTag(app, other));

		// A 16-byte tag is too small even for the text "x", and this gives the free-space message.
		assertEquals("Tag doesn't have enough free space.", util_NFC.writeTag(app, new NdefTag(new byte[] { 1 }, 16).discovered(), "x", false));
	}

	@Test
	public void cardBlocksForEmployeeSubEmployeeAndEquipment() {
		Employee employee = new Employee();
		employee.setEmployeeId(42);
		String data = FlexNfcCardDataUtility.FlexNFCCardDataFromEmployee(employee, "ACME");
		assertEquals("ACME", util_NFC.getCustomerFromTag(data));
		assertEquals(42, util_NFC.getIDFromTag(data));
		// The 34-character text is split into 16-byte blocks. The last block holds the final "42"
		// and is padded with '.' to 16.
		assertArrayEquals("01ACME@@@@@@@@@@".getBytes(), FlexNfcCardDataUtility.getBlock(0, data));
		assertArrayEquals("@@00000000000000".getBytes(), FlexNfcCardDataUtility.getBlock(1, data));
		assertArrayEquals("42..............".getBytes(), FlexNfcCardDataUtility.getBlock(2, data));

		SubEmployee sub = new SubEmployee();
		sub.setSubemployeeId(7);
		// Subcontractor staff use type "03" and equipment uses "02". Employees use "01".
		assertEquals("03", util_NFC.getTypeFromTag(FlexNfcCardDataUtility.FlexNFCCardDataFromSubEmployee(sub, "ACME")));
		EquipmentList item = new EquipmentList();
		item.setEquipmentlistId(9);
		String equipment = FlexNfcCardDataUtility.flexNFCCardDataFromEquipment(item, "ACME");
		assertEquals("02", util_NFC.getTypeFromTag(equipment));
		assertEquals(9, util_NFC.getIDFromTag(equipment));
		// With no equipment item, the id read back is 0.
		assertEquals(0, util_NFC.getIDFromTag(FlexNfcCardDataUtility.flexNFCCardDataFromEquipment(null, "ACME")));

		// A customer of 18 characters does not fit the 16-character field, so no card text is
		// built at all.
		assertEquals("", FlexNfcCardDataUtility.FlexNFCCardDataFromEmployee(employee, "ACME-CUSTOMER-0001"));
	}

	@Test
	public void animationPagesWrapBothWays() {
		// The switcher holds two image views and swaps between them, so after two page changes the
		// first view is current again.
		NFCAnimation animation = new NFCAnimation(app);
		ImageSwitcher switcher = (ImageSwitcher) animation.getChildAt(0);
		ImageView first = (ImageView) switcher.getCurrentView();
		// Going back from page 0 wraps to the last frame, nfcanimation0012. Going forward from
		// there wraps to 0000, and the next step forward gives 0001.
		animation.changePage(false);
		assertNotSame(first, switcher.getCurrentView());
		assertEquals(R.drawable.nfcanimation0012, shown(switcher));
		animation.changePage(true);
		assertSame(first, switcher.getCurrentView());
		assertEquals(R.drawable.nfcanimation0000, shown(switcher));
		animation.changePage(true);
		assertEquals(R.drawable.nfcanimation0001, shown(switcher));
	}

	/**
	 * Gets the resource id that the current view's drawable was created from, so frames can be
	 * compared by resource.
	 */
	static int shown(ImageSwitcher switcher) {
		return shadowOf(((ImageView) switcher.getCurrentView()).getDrawable()).getCreatedFromResId();
	}
}
