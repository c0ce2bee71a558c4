/*
 * Builds a fixed-layout text record for an NFC card from a type, a customer id and a numeric item
 * id, then cuts its bytes into 16-byte blocks. The three public builders check the customer id
 * length and pass on to compileData. getBlock then picks one of three slicers by index.
 * compareBlock checks a block read back against an expected one, byte by byte.
 */
package com.tormevel.utilities;

import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentList;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;

import java.util.Locale;

public class FlexNfcCardDataUtility {

    private final static String TAG = FlexNfcCardDataUtility.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * compileData turns each constant into a two-digit prefix: DATA_TYPE_EMPLOYEE 01,
     * DATA_TYPE_EQUIPMENT 02, DATA_TYPE_SUBEMPLOYEE 03.
     */
    public enum dataType {
        DATA_TYPE_EMPLOYEE,
        DATA_TYPE_EQUIPMENT, DATA_TYPE_SUBEMPLOYEE
    }

    public static String FlexNFCCardDataFromEmployee(Employee employee, String mCustomerId) {
        // An id longer than 16 characters would overflow the fixed 16-character customer field, so
        // an empty string is returned instead.
        if (mCustomerId.length() > 16)
            return "";

        return (compileData(dataType.DATA_TYPE_EMPLOYEE, mCustomerId, employee.getEmployeeId()));
    }

    public static String FlexNFCCardDataFromSubEmployee(SubEmployee subEmployee, String mCustomerId) {
        if (mCustomerId.length() > 16)
            return "";

        return (compileData(dataType.DATA_TYPE_SUBEMPLOYEE, mCustomerId, subEmployee.getSubemployeeId()));
    }

    public static String flexNFCCardDataFromEquipment(EquipmentList equipment, String mCustomerId) {
        if (mCustomerId.length() > 16)
            return "";

        // A null equipment still yields a record, with an item field of all zeros.
        if (equipment != null)
            return (compileData(dataType.DATA_TYPE_EQUIPMENT, mCustomerId, equipment.getEquipmentlistId()));
        else
            return (compileData(dataType.DATA_TYPE_EQUIPMENT, mCustomerId, 0));

    }


    /**
     * Copies bytes 0 to 15, so the input must hold at least 16 bytes or the loop indexes past the
     * array.
     */
    public static byte[] getFirstBlock(String compiledString) {
        byte[] compiledDataArray = compiledString.getBytes();
        byte[] block = new byte[16];

        for (int i = 0; i < block.length; i++) {
            block[i] = compiledDataArray[i];
        }

        return block;

    }

    public static byte[] getSecondBlock(String compiledString) {
        byte[] compiledDataArray = compiledString.getBytes();
        byte[] block = new byte[16];

        for (int i = 0; i < block.length; i++) {

            // Positions past the end of the data stay 0.
            if (i + 16 < compiledDataArray.length) {
                block[i] = compiledDataArray[i + 16];
            }

        }

        return block;

    }

    public static byte[] getThirdBlock(String compiledString) {
        byte[] compiledDataArray = compiledString.getBytes();
        byte[] block = new byte[16];

        for (int i = 0; i < block.length; i++) {

            // A 34-byte record fills only positions 32 and 33 here, so 14 dots follow.
            if (i + 32 < compiledDataArray.length) {
                block[i] = compiledDataArray[i + 32];
            } else {
                // Pad the remainder with '.'
                block[i] = 46;
            }

        }

        return block;

    }


    /**
     * An index outside 0 to 2 returns null.
     */
    public static byte[] getBlock(int mBlock, String compiledData) {
        byte[] byteArray = null;
        switch (mBlock) {

            case 0:
                byteArray = getFirstBlock(compiledData);
                break;
            case 1:
                byteArray = getSecondBlock(compiledData);
                break;
            case 2:
                byteArray = getThirdBlock(compiledData);
                break;
            default:
                byteArray = null;
                break;
        }

        return byteArray;
    }


    /**
     * The layout is a 2-character prefix, then the customer id padded with '@' to 16, then the
     * item id zero-padded to 16 digits, 34 characters in all. For customer ACME and id 42 this
     * gives 01ACME, 12 '@' and 0000000000000042. Block 0 is then 01ACME and ten '@', block 1 is
     * two '@' and fourteen zeros, and block 2 is 42 and fourteen dots.
     */
    public static String compileData(dataType mType, String mCustomerId, long mItemId) {
        String dataString = "";
        switch (mType) {
            case DATA_TYPE_EMPLOYEE:
                dataString += "01";
                break;
            case DATA_TYPE_EQUIPMENT:
                dataString += "02";
                break;
            case DATA_TYPE_SUBEMPLOYEE:
                dataString += "03";
                break;

        }


        dataString = dataString + mCustomerId;

        int padding = 16 - mCustomerId.length();
        for (int i = 0; i < padding; i++) {
            dataString = dataString + "@";
        }

        // An id longer than 16 digits widens this field, and the record grows past 34 characters.
        String itemID = String.format(Locale.US, "%016d", mItemId);

        dataString = dataString + itemID;

        return dataString;

    }

    /**
     * Arrays of different length count as unequal without their contents being compared.
     */
    public static boolean compareBlock(byte[] mOriginalBlock, byte[] mComparePiece) {
        boolean result = false;
        if (mOriginalBlock.length == mComparePiece.length) {
            for (int i = 0; i < mOriginalBlock.length; i++) {
                if (mOriginalBlock[i] != mComparePiece[i])
                    return false;
            }
            return true;
        }

        return result;
    }

}
