/*
 * Reads and writes NFC tags that carry an encrypted text payload, and builds and parses the
 * fixed-layout identifier strings stored on them. readTag takes the first record of the first NDEF
 * message from the intent, Base64-decodes it and decrypts it with util_AES256. writeTag encrypts
 * and Base64-encodes the text, wraps it in a MIME record followed by an application record, and
 * writes it, falling back to formatting the tag. A successful write also saves an NFC_Tag_Write
 * event. When the static debug flag is set, both methods skip encryption and use the raw text. The
 * tag parsers expect a two-character type, a 16-character customer field padded with '@', then a
 * 16-digit zero-padded item id.
 */
package com.tormevel.utilities;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.widget.Toast;

import com.tormevel.flexlibrary.content.helper.upload.Helper_Events;
import com.tormevel.flexlibrary.content.model.upload.UP_Event;

import java.io.IOException;
import java.nio.charset.Charset;

public class util_NFC {
	static Boolean debug = false;
	
	public static String readTag(final Context context, Intent tagIntent) {
		
		String msg;
		String c;
		
		try{
			// A missing messages extra, an empty message or a message without records all land in
			// the catch below, which shows a toast and returns an empty string.
			NdefMessage message = (NdefMessage) tagIntent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)[0]; 
			
			NdefRecord[] r = message.getRecords(); 
			// Only the first record is read; writeTag places the MIME card record first, so this
			// is the encrypted payload.
			c = new String(r[0].getPayload());
			if(debug){
				return c;
			}
		}
		catch(Exception e){
			Toast.makeText(context, "NFC Read Failed, Try Again", Toast.LENGTH_SHORT).show();
    		return "";
		}
		
		try{
			// A payload that fails to decode or decrypt yields "Fail", which differs from the ""
			// returned when the tag could not be read.
			msg = new String(util_AES256.decrypt(util_AES256.ivString.getBytes(), util_AES256.PrivateKey.getBytes(), util_Base64.decode(c)));
		}
		catch(Exception e){
			msg = "Fail";
		}
    	
    	return msg;
	}
	
	public static String writeTag(Context context, Intent tagIntent, String info, Boolean _lockTag) {
		
		Tag mytag = tagIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG); 
		NdefRecord appRecord = NdefRecord.createApplicationRecord("com.tormevel.flexsummary");
		
		String infoEnc="";
			
		if(!debug){
			try {
				// The text is encrypted with the same IV and key that readTag decrypts with, then
				// Base64-encoded so the payload is text.
				byte[] rawInfo = util_AES256.encrypt(util_AES256.ivString.getBytes(), util_AES256.PrivateKey.getBytes(), info.getBytes());
				infoEnc = util_Base64.encodeBytes(rawInfo);
				// Round-trip check that the encrypted data can be decrypted again
				String targetText = new String(util_AES256.decrypt(util_AES256.ivString.getBytes(), util_AES256.PrivateKey.getBytes(), util_Base64.decode(infoEnc)));
			} catch (Exception e) {
				return "Failed to Encrypt Card";
			}
		}
		else infoEnc = info;
		
	    byte[] payload = infoEnc.getBytes();
        byte[] mimeBytes = "application/vnd.cga.flex_tag".getBytes(Charset.forName("US-ASCII"));
        NdefRecord cardRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
        
        // The card record must stay first because readTag reads only r[0].
        NdefMessage message = new NdefMessage(new NdefRecord[] {cardRecord, appRecord});
	    
	    String errorMessage = null;


	    try {

	        Ndef ndef = Ndef.get(mytag);
	        if (ndef != null) {
	            try {
	            ndef.connect();

	            if (!ndef.isWritable()) {
	                errorMessage = "Read-only tag.";
	            }
                // Work out how much space we need for the data
	            else {
                    // The whole serialized message, both records included, must fit within the
                    // tag's maximum NDEF size.
                    int size = message.toByteArray().length;

                    if (ndef.getMaxSize() < size) {
                        errorMessage = "Tag doesn't have enough free space.";
                    } else {
                        ndef.writeNdefMessage(message);
                        // The tag is locked only when the caller asks for it and the tag supports
                        // it; a failed lock still returns SUCCESS.
                        if (_lockTag && ndef.canMakeReadOnly()) {
                            try {
                                ndef.makeReadOnly();
                            } catch (IOException e) {
                                // Tag stays unlocked; the write itself succeeded
                            }
                        }

                        UP_Event update = new UP_Event();
                        update.setSource("NFC_Tag_Write");
                        update.setSourceid(info);
                        // The extra holds the tag's hardware id as uppercase hex, and the date is
                        // in seconds, unlike the millisecond dates used for login events.
                        update.setExtra(ByteArrayToHexString(ndef.getTag().getId()));
                        update.setDate(System.currentTimeMillis()/1000);

                        Helper_Events.Save(context, update);

                        errorMessage = "SUCCESS";
                    }
                }
	            } finally {
	                try {
	                    ndef.close();
	                } catch (IOException e) {
	                    // Nothing further to release
	                }
	            }
	        }
	        else {
	            // If the tag is not formatted, format it with the message
	            NdefFormatable format = NdefFormatable.get(mytag);
	            // Reached when the tag has no NDEF support yet; formatting writes the message in
	            // the same step.
	            if (format != null) {
	                try {
	                    format.connect();
	                    format.format(message);

	                    UP_Event update = new UP_Event();
	                    update.setSource("NFC_Tag_Write");
	                    update.setSourceid(info);
	                    update.setExtra(ByteArrayToHexString(mytag.getId()));
	                    update.setDate(System.currentTimeMillis()/1000);

	                    Helper_Events.Save(context, update);

	                    errorMessage =  "SUCCESS";
	                } catch (IOException e) {
	                    errorMessage =  "Unable to format tag to NDEF.";
	                } finally {
	                    try {
	                        format.close();
	                    } catch (IOException e) {
	                        // Nothing further to release
	                    }
	                }
	            } else {
	                // For NfcA tags that are neither Ndef nor NdefFormatable, two raw page writes
	                // prepare the tag. The message itself is not written here, so the caller is
	                // told to write again.
	                NfcA nfca = NfcA.get(mytag);
	                if (nfca != null) {
	                    try {
	                        nfca.connect();

	                        byte[] formatCmd = new byte[6];

	                        //Write the NDEF capability container to page 3
	                        formatCmd[0] = (byte) 0xA2;
	                        formatCmd[1] = (byte) 0x03;
	                        formatCmd[2] = (byte) 0xE1;
	                        formatCmd[3] = (byte) 0x10;
	                        formatCmd[4] = (byte) 0x06;
	                        formatCmd[5] = (byte) 0x00;

	                        nfca.transceive(formatCmd);

	                        byte[] writeCmd = new byte[6];

	                        //Write an empty NDEF message TLV and terminator TLV to page 4
	                        writeCmd[0] = (byte) 0xA2;
	                        writeCmd[1] = (byte) 0x04;
	                        writeCmd[2] = (byte) 0x03;
	                        writeCmd[3] = (byte) 0x00;
	                        writeCmd[4] = (byte) 0xFE;
	                        writeCmd[5] = (byte) 0x00;

	                        nfca.transceive(writeCmd);
	                    } catch (Exception e) {
	                        // Any failure in the raw commands closes the connection and reports
	                        // the tag as unsupported, unless closing also fails.
	                        try {
	                            nfca.close();
	                        }
	                        catch (Exception f){
	                            return "Exception " + f.toString();
	                        }
	                        return "Tag doesn't appear to support NDEF format.";
	                    }

	                    try {
	                        nfca.close();
	                    }
	                    catch (Exception e){
	                        return "Exception " + e.toString();
	                    }

	                    // This result is not "SUCCESS", so callers checking for success treat this
	                    // pass as incomplete.
	                    errorMessage =  "Low level formating. Try to write tag now.";
	                }
	                else {
	                    errorMessage = "Tag doesn't appear to support NDEF format.";
	                }
	            }
	        }
	    } catch (Exception e) {
	        errorMessage = "Failed to write tag " + e.toString();
	    }

	    return errorMessage;
	}

	/**
	 * Each byte is masked to 0–255, then written as two uppercase hex digits, high nibble first;
	 * for example {0x0A, (byte) 0xFF} gives "0AFF".
	 */
	private static String ByteArrayToHexString(byte[] inarray) {
			
		int i, j, in;
		String[] hex = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
		String out = "";
		
		for(j=0; j<inarray.length; ++j) {
			in = (int) inarray[j] & 0xff;
			i = (in>>4) & 0x0f;
			out += hex[i];
			i = in & 0x0f;
			out += hex[i];
		}
		return out;
	}

	/**
	 * Example: type "NT", customer "abc" and item 42 give "NT", then "ABC" plus 13 '@', then 14
	 * zeros and "42", which is 34 characters. A customer id longer than 16 characters, or a type
	 * that is not two characters, shifts the offsets the parsers rely on.
	 */
	public static String generateUID(String type, String mCustomerId, long mItemId){
		//Type, then customer id padded with '@' to 16 chars, then item id zero-padded to 16 digits
		String uid = type;
		uid += mCustomerId.toUpperCase();
		
		for(int i = 0;i<(16-mCustomerId.length());i++){
			uid += "@";
		}
		String iid = Long.toString(mItemId);
		int pad = (16-iid.length());
		for(int i = 0;i<pad;i++){
			uid += "0";
		}
		uid += mItemId;
		
		return uid;
	}
	
	public static String getTypeFromTag(String tag){
		// An empty tag gives null; a non-empty tag shorter than two characters throws
		// StringIndexOutOfBoundsException.
		if (!"".equals(tag)) {
			return tag.substring(0, 2);
		}
		else return null;
	}
	public static String getCustomerFromTag(String tag){
		if (!"".equals(tag)) {
			// Strips the '@' padding, so an '@' inside the customer id itself is also removed.
			return tag.substring(2, 18).replace("@", "");
		}
		else return null;
	}
	public static int getIDFromTag(String tag){
		if (!"".equals(tag)) {
			// Leading zeros parse normally, but a 16-digit id above Integer.MAX_VALUE throws
			// NumberFormatException, and an empty tag returns 0.
			return Integer.valueOf(tag.substring(18, 34));
		}
		else return 0;
	}
}
