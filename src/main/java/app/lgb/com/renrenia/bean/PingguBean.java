/*
 * Holds the two strings pgdw and pgr, each null until set.
 */
package app.lgb.com.renrenia.bean;

public class PingguBean {
   private String pgdw,pgr;

    public String getPgdw() {
        return pgdw;
    }

    public String getPgr() {
        return pgr;
    }

    public void setPgdw(String pgdw) {
        this.pgdw = pgdw;
    }

    public void setPgr(String pgr) {
        this.pgr = pgr;
    }
}
