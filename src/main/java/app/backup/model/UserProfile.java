package app.backup.model;

/**
 * An account as the sign-in and sign-up screens collect it; saved under users/<uuid>.
 */
public class UserProfile {

    private String uuid;
    private String email;
    private String name;
    private String password;

    /**
     * The copy written to the cloud: the same user without the password.
     */
    public static UserProfile getUserForSave(UserProfile user) {
        UserProfile userForSave = new UserProfile();
        userForSave.setUuid(user.getUuid());
        userForSave.setEmail(user.getEmail());
        userForSave.setName(user.getName());
        return userForSave;
    }

    public String getUuid() {
        return uuid;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
