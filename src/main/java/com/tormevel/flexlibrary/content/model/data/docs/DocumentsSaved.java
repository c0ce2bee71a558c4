/*
 * Holds one saved-document record as four int fields and two String fields, each passed through
 * its getter and setter unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.docs;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class DocumentsSaved extends Model_Base
{
    int saveddocumentId;
    int doclibdocumentId;
    /**
     * filename and urlfile start as empty strings, so their getters return "" rather than null
     * unless a setter stores null. The int fields start at 0.
     */
    String filename = "";
    int version;
    int employeeid;
    String urlfile = "";

    public int getSaveddocumentId() {
        return saveddocumentId;
    }

    public void setSaveddocumentId(int saveddocumentId) {
        this.saveddocumentId = saveddocumentId;
    }

    public int getDoclibdocumentId() {
        return doclibdocumentId;
    }

    public void setDoclibdocumentId(int doclibdocumentId) {
        this.doclibdocumentId = doclibdocumentId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public String getUrlfile() {
        return urlfile;
    }

    public void setUrlfile(String urlfile) {
        this.urlfile = urlfile;
    }
}
