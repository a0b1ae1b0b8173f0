package app.lgb.com.renrenia.bean;

/**
 * One export format offered to the user: its label, icon and type code (0 Excel, 1 PDF, 2 TXT,
 * 3 PNG).
 */
public class ShareBean {
    private final String name;
    private final int imageRes;
    private final int type;

    /**
     * type should be one of the codes 0 to 3 listed above, because nothing here checks it.
     */
    public ShareBean(String name, int imageRes, int type) {
        this.name = name;
        this.imageRes = imageRes;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getType() {
        return type;
    }
}
