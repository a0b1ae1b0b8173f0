/*
 * Holds three strings (number, report and user), each null until its setter runs, with no checks
 * or derived values.
 */
package app.lgb.com.renrenia.bean;

public class DiggerUserInfoBean {
    private String number;
    private String report;
    private String user;

    public String getNumber() {
        return number;
    }

    public String getReport() {
        return report;
    }

    public String getUser() {
        return user;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
