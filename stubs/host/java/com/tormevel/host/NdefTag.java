/*
 * Stand-in for an NFC tag held to the phone (a device): a writable NDEF tag of a given size,
 * kept in memory. Robolectric's NFC shadows only make tags without any technology; this one
 * answers the tag-service calls that android.nfc.tech.Ndef makes (connect, read, write, make
 * read-only) and hands out the discovery intent the NFC service would send, so what one write
 * stores is what the next discovery reads.
 */
package com.tormevel.host;

import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Parcelable;

public class NdefTag extends INfcTag.Stub {

	static final int SUCCESS = 0;
	static final int ERROR_IO = -1;

	final byte[] id;
	final int maxSize;
	NdefMessage message;
	boolean writable = true;

	public NdefTag(byte[] id, int maxSize) {
		this.id = id;
		this.maxSize = maxSize;
	}

	/** The tag as the NFC service reports it now: NDEF type 2 with its size and state. */
	public Tag tag() {
		Bundle ndef = new Bundle();
		ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
		ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, maxSize);
		ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, writable ? Ndef.NDEF_MODE_READ_WRITE : Ndef.NDEF_MODE_READ_ONLY);
		ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
		Tag tag = new Tag(id, new int[] { TagTechnology.NDEF }, new Bundle[] { ndef }, 1, 0, this);
		// Robolectric's BasicTagTechnology shadow makes connect() a no-op, so the tag comes
		// already connected to NDEF, as connect() leaves it on a device.
		tag.setConnectedTechnology(TagTechnology.NDEF);
		return tag;
	}

	/** The intent the NFC service dispatches when the tag comes into the field. */
	public Intent discovered() {
		Intent intent = new Intent(message != null ? NfcAdapter.ACTION_NDEF_DISCOVERED : NfcAdapter.ACTION_TAG_DISCOVERED);
		intent.putExtra(NfcAdapter.EXTRA_TAG, tag());
		intent.putExtra(NfcAdapter.EXTRA_ID, id);
		if (message != null) {
			intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { message });
		}
		return intent;
	}

	public int connect(int handle, int technology) {
		return technology == TagTechnology.NDEF ? SUCCESS : ERROR_IO;
	}

	public int reconnect(int handle) {
		return SUCCESS;
	}

	public int[] getTechList(int handle) {
		return new int[] { TagTechnology.NDEF };
	}

	public boolean isNdef(int handle) {
		return true;
	}

	public boolean isPresent(int handle) {
		return true;
	}

	public TransceiveResult transceive(int handle, byte[] data, boolean raw) {
		return null;
	}

	public NdefMessage ndefRead(int handle) {
		return message;
	}

	public int ndefWrite(int handle, NdefMessage msg) {
		if (!writable || msg.toByteArray().length > maxSize) {
			return ERROR_IO;
		}
		message = msg;
		return SUCCESS;
	}

	public int ndefMakeReadOnly(int handle) {
		writable = false;
		return SUCCESS;
	}

	public boolean ndefIsWritable(int handle) {
		return writable;
	}

	public int formatNdef(int handle, byte[] key) {
		return ERROR_IO;
	}

	public Tag rediscover(int handle) {
		return tag();
	}

	public int setTimeout(int technology, int timeout) {
		return SUCCESS;
	}

	public int getTimeout(int technology) {
		return 0;
	}

	public void resetTimeouts() {
	}

	public boolean canMakeReadOnly(int ndefType) {
		return true;
	}

	public int getMaxTransceiveLength(int technology) {
		return 253;
	}

	public boolean getExtendedLengthApdusSupported() {
		return false;
	}

	public boolean isTagUpToDate(long cookie) {
		return true;
	}
}
