/*
 * Pairs a saved file with the isSelect flag that ContactFileAdapter reads to mark rows and to
 * choose which files an action affects.
 */
package com.lorsaria.contacttopdf.datalayers.model;

import java.io.File;

public class SaveFileModel {

    private File file;
    private boolean isSelect;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
