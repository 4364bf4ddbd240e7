/*
 * Holds one cloud backup entry: its creation time, the storage path of the uploaded file, and the
 * key it is stored under. Firebase maps the getters and setters to the created_at, file_path and
 * uuid properties.
 */
package app.backup.model;

public class BackupRecord {

    private long created_at;
    private String uuid;
    private String file_path;

    public long getCreated_at() {
        return created_at;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
