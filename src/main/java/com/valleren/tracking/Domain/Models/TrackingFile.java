/*
 * Holds one file attached to a tracking record, detail or step, as it comes from or goes to JSON
 * through Gson. The three ids link it to its tracking, detail and step, and id_File identifies the
 * file itself. The content can travel as a Base64 string, a raw byte array, or both, next to a
 * name and a path. The fields are public and also have getters and setters, and Serializable lets
 * the object go into a Bundle.
 */
package com.valleren.tracking.Domain.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackingFile implements Serializable {

    /**
     * The annotation pins each JSON key to its current spelling, so renaming a field does not
     * change the key it reads.
     */
    @SerializedName("id_Tracking")
    public int id_Tracking;
    @SerializedName("id_DetTracking")
    public int id_DetTracking;
    @SerializedName("id_StepTracking")
    public int id_StepTracking;
    @SerializedName("id_File")
    public int id_File;
    @SerializedName("df_File")
    public String df_File;
    @SerializedName("df_PathFile")
    public String df_PathFile;
    @SerializedName("df_FileBase64")
    public String df_FileBase64;
    /**
     * The constructor and the setter store the given array itself and the getter returns it, so no
     * copy is made; changes to the array by a caller show up in this object.
     */
    @SerializedName("df_FileBinary")
    public byte[] df_FileBinary;
    /**
     * Although it carries the id_ prefix, this is a boolean, so its getter follows the bean form
     * isId_Status.
     */
    @SerializedName("id_Status")
    public boolean id_Status;

    public TrackingFile() {
    }

    public TrackingFile(int id_Tracking,
                        int id_DetTracking,
                        int id_StepTracking,
                        int id_File,
                        String df_File,
                        String df_PathFile,
                        String df_FileBase64,
                        byte[] df_FileBinary,
                        boolean id_Status) {
        this.id_Tracking = id_Tracking;
        this.id_DetTracking = id_DetTracking;
        this.id_StepTracking = id_StepTracking;
        this.id_File = id_File;
        this.df_File = df_File;
        this.df_PathFile = df_PathFile;
        this.df_FileBase64 = df_FileBase64;
        this.df_FileBinary = df_FileBinary;
        this.id_Status = id_Status;
    }

    public int getId_Tracking() {
        return id_Tracking;
    }

    public void setId_Tracking(int id_Tracking) {
        this.id_Tracking = id_Tracking;
    }

    public int getId_DetTracking() {
        return id_DetTracking;
    }

    public void setId_DetTracking(int id_DetTracking) {
        this.id_DetTracking = id_DetTracking;
    }

    public int getId_StepTracking() {
        return id_StepTracking;
    }

    public void setId_StepTracking(int id_StepTracking) {
        this.id_StepTracking = id_StepTracking;
    }

    public int getId_File() {
        return id_File;
    }

    public void setId_File(int id_File) {
        this.id_File = id_File;
    }

    public String getDf_File() {
        return df_File;
    }

    public void setDf_File(String df_File) {
        this.df_File = df_File;
    }

    public String getDf_PathFile() {
        return df_PathFile;
    }

    public void setDf_PathFile(String df_PathFile) {
        this.df_PathFile = df_PathFile;
    }

    public String getDf_FileBase64() {
        return df_FileBase64;
    }

    public void setDf_FileBase64(String df_FileBase64) {
        this.df_FileBase64 = df_FileBase64;
    }

    public byte[] getDf_FileBinary() {
        return df_FileBinary;
    }

    public void setDf_FileBinary(byte[] df_FileBinary) {
        this.df_FileBinary = df_FileBinary;
    }

    public boolean isId_Status() {
        return id_Status;
    }

    public void setId_Status(boolean id_Status) {
        this.id_Status = id_Status;
    }
}
