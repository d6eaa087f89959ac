/*
 * Gson-mapped pair of a logged date string and note text, both exposed under their JSON keys;
 * Outlet embeds one as its Note field.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Note {

    @SerializedName("DateLogged")
    @Expose
    private String DateLogged;
    @SerializedName("Note")
    @Expose
    private String Note;

    public String getDateLogged() {
        return DateLogged;
    }

    public String getNote() {
        return Note;
    }

    public void setDateLogged(String dateLogged) {
        DateLogged = dateLogged;
    }

    public void setNote(String note) {
        Note = note;
    }
}
