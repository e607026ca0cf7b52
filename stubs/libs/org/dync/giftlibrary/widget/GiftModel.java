// Stand-in for giftlibrary (org.dync.giftlibrary.widget.GiftModel): one gift, as listed in the panel or as sent by a
// user; the setters chain.
package org.dync.giftlibrary.widget;

/**
 * Fields are package-private and each setter returns the model so calls chain; sendUserPic and
 * sendGiftTime have setters but no getters here.
 */
public class GiftModel {

    String giftId;
    String giftName;
    String giftPic;
    String giftPrice;
    int giftCount;
    String sendUserId;
    String sendUserName;
    String sendUserPic;
    Long sendGiftTime;
    boolean currentStart;
    int jumpCombo;

    public GiftModel setGiftId(String giftId) {
        this.giftId = giftId;
        return this;
    }

    public GiftModel setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public GiftModel setGiftPic(String giftPic) {
        this.giftPic = giftPic;
        return this;
    }

    public GiftModel setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
        return this;
    }

    public GiftModel setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        return this;
    }

    public GiftModel setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    public GiftModel setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
        return this;
    }

    public GiftModel setSendUserPic(String sendUserPic) {
        this.sendUserPic = sendUserPic;
        return this;
    }

    public GiftModel setSendGiftTime(Long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
        return this;
    }

    /** Whether the combo count starts over from this gift's count. */
    public GiftModel setCurrentStart(boolean currentStart) {
        this.currentStart = currentStart;
        return this;
    }

    /** How much one more of the same gift adds to the combo count. */
    public GiftModel setJumpCombo(int jumpCombo) {
        this.jumpCombo = jumpCombo;
        return this;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public boolean isCurrentStart() {
        return currentStart;
    }

    public int getJumpCombo() {
        return jumpCombo;
    }
}
