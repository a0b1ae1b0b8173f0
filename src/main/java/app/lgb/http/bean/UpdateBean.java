/*
 * Holds the fields of an app update description, each with a plain getter and setter, plus a
 * nested BinaryBean carrying a single size value; no method does more than read or write its own
 * field.
 */
package app.lgb.http.bean;

public class UpdateBean {

    private String build;
    private String versionShort;
    private String installUrl;
    /**
     * installUrl and install_url are separate fields with separate accessors; setting one leaves
     * the other unchanged, so a reader may need to check both.
     */
    private String install_url;
    private String update_url;
    private String direct_install_url;
    private BinaryBean binary;
    private String name;
    private int version;
    private int updated_at;
    /**
     * Typed as Object, so any value may be stored; callers must check its runtime type before
     * casting.
     */
    private Object changelog;

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public void setVersionShort(String versionShort) {
        this.versionShort = versionShort;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getInstall_url() {
        return install_url;
    }

    public void setInstall_url(String install_url) {
        this.install_url = install_url;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getDirect_install_url() {
        return direct_install_url;
    }

    public void setDirect_install_url(String direct_install_url) {
        this.direct_install_url = direct_install_url;
    }

    public BinaryBean getBinary() {
        return binary;
    }

    public void setBinary(BinaryBean binary) {
        this.binary = binary;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public Object getChangelog() {
        return changelog;
    }

    public void setChangelog(Object changelog) {
        this.changelog = changelog;
    }

    /**
     * Static nested type, so it can be created without an UpdateBean; the outer bean reaches it
     * only through getBinary.
     */
    public static class BinaryBean {

        private int fsize;

        public int getFsize() {
            return fsize;
        }

        public void setFsize(int fsize) {
            this.fsize = fsize;
        }
    }
}
