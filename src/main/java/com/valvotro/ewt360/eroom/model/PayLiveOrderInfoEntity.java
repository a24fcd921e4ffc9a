/*
 * Bundles an order and an account so they can travel between Android components as a Parcel.
 * writeToParcel writes the Order and then the Account, each through its own Parcelable code, and
 * the protected constructor, called by CREATOR, reads them back in that same order. Order and
 * Account each write a fixed sequence of primitive and string values, and their constructors read
 * those values back in the same sequence. The write side and read side of each class must
 * therefore be edited together.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PayLiveOrderInfoEntity implements android.os.Parcelable {
    protected PayLiveOrderInfoEntity(android.os.Parcel in) {
        // Each nested class's class loader lets readParcelable rebuild that type; a null written
        // by writeParcelable comes back as null.
        order = in.readParcelable(Order.class.getClassLoader());
        account = in.readParcelable(Account.class.getClassLoader());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // order must be written first, because the constructor reads order before account.
        dest.writeParcelable(order, flags);
        dest.writeParcelable(account, flags);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Creator resolves to Parcelable.Creator, a member type inherited by implementing Parcelable,
     * so no import is needed. Android looks up this static CREATOR field to rebuild instances.
     */
    public static final Creator<PayLiveOrderInfoEntity> CREATOR = new Creator<PayLiveOrderInfoEntity>() {
        @Override
        public PayLiveOrderInfoEntity createFromParcel(android.os.Parcel in) {
            return new PayLiveOrderInfoEntity(in);
        }

        @Override
        public PayLiveOrderInfoEntity[] newArray(int size) {
            // Only allocates the array; its slots start as null.
            return new PayLiveOrderInfoEntity[size];
        }
    };

    public Account getAccount() {
        return account;
    }

    /**
     * Public field with a getter but no setter, so callers can also assign it directly.
     */
    public Account account;

    public Order getOrder() {
        return order;
    }

    public Order order;

    @Keep
    public static class Order implements android.os.Parcelable {

        private String orderno;
        private String ordername;
        private String liveplaytime;
        /**
         * price, convertrate, discount and paymoney are int here, so the parcel carries them with
         * writeInt and readInt.
         */
        private int price;
        private int convertrate;
        private int discount;
        private int paymoney;
        private int status;
        private java.lang.String statustext;
        private long ordercreatetime;
        private java.lang.String currencytype;
        private java.lang.String payamount;
        private java.lang.String imgurl;
        public int ticketnum;//送券数量
        public boolean issendsms; //	是否已短信提醒上课

        /**
         * Protected, so code outside this package and its subclasses gets an Order from a parcel
         * through CREATOR.
         */
        protected Order(android.os.Parcel in) {
            // Reads must mirror writeToParcel exactly; swapping two strings here would silently
            // put each value in the other's field instead of failing.
            orderno = in.readString();
            ordername = in.readString();
            liveplaytime = in.readString();
            price = in.readInt();
            convertrate = in.readInt();
            discount = in.readInt();
            paymoney = in.readInt();
            status = in.readInt();
            // A long is read between the ints and the strings, matching writeLong in
            // writeToParcel; reading it as an int would shift every later value.
            ordercreatetime = in.readLong();
            currencytype = in.readString();
            statustext = in.readString();
            imgurl = in.readString();
            payamount = in.readString();

        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(orderno);
            dest.writeString(ordername);
            dest.writeString(liveplaytime);
            dest.writeInt(price);
            dest.writeInt(convertrate);
            dest.writeInt(discount);
            dest.writeInt(paymoney);
            dest.writeInt(status);
            dest.writeLong(ordercreatetime);
            // currencytype is written before statustext, the reverse of their declaration order,
            // and the constructor follows this write order.
            dest.writeString(currencytype);
            dest.writeString(statustext);
            dest.writeString(imgurl);
            dest.writeString(payamount);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nested Creator for Order, used by the outer constructor's readParcelable call.
         */
        public static final Creator<Order> CREATOR = new Creator<Order>() {
            @Override
            public Order createFromParcel(android.os.Parcel in) {
                return new Order(in);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };

        public java.lang.String getImgurl() {
            return imgurl;
        }

        public void setImgurl(java.lang.String imgurl) {
            this.imgurl = imgurl;
        }

        public java.lang.String getOrderno() {
            return orderno;
        }

        public void setOrderno(java.lang.String orderno) {
            this.orderno = orderno;
        }

        public java.lang.String getOrdername() {
            return ordername;
        }

        public void setOrdername(java.lang.String ordername) {
            this.ordername = ordername;
        }

        public java.lang.String getLiveplaytime() {
            return liveplaytime;
        }

        public void setLiveplaytime(java.lang.String liveplaytime) {
            this.liveplaytime = liveplaytime;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public java.lang.String getStatustext() {
            return statustext;
        }

        public void setStatustext(java.lang.String statustext) {
            this.statustext = statustext;
        }

        public int getConvertrate() {
            return convertrate;
        }

        public void setConvertrate(int convertrate) {
            this.convertrate = convertrate;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getPaymoney() {
            return paymoney;
        }

        public void setPaymoney(int paymoney) {
            this.paymoney = paymoney;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getOrdercreatetime() {
            return ordercreatetime;
        }

        public void setOrdercreatetime(long ordercreatetime) {
            this.ordercreatetime = ordercreatetime;
        }

        public java.lang.String getCurrencytype() {
            return currencytype;
        }

        public void setCurrencytype(java.lang.String currencytype) {
            this.currencytype = currencytype;
        }

        public java.lang.String getPayamount() {
            return payamount;
        }

        public void setPayamount(java.lang.String payamount) {
            this.payamount = payamount;
        }

    }

    @Keep
    public static class Account implements android.os.Parcelable {

        /**
         * Every field except mobile is package-private, so code outside this package reaches them
         * only through the getters and setters.
         */
        int userid;
        int ecurrency;
        int liveticket;
        int presentedecurrency;
        int tcurrency;
        public java.lang.String mobile;

        protected Account(android.os.Parcel in) {
            // Follows the same five-int order as writeToParcel; an extra or missing read would
            // misalign every later field.
            userid = in.readInt();
            ecurrency = in.readInt();
            liveticket = in.readInt();
            presentedecurrency = in.readInt();
            tcurrency = in.readInt();

        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeInt(userid);
            dest.writeInt(ecurrency);
            dest.writeInt(liveticket);
            dest.writeInt(presentedecurrency);
            dest.writeInt(tcurrency);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Creator for Account, used when the outer constructor reads the second parcelable.
         */
        public static final Creator<Account> CREATOR = new Creator<Account>() {
            @Override
            public Account createFromParcel(android.os.Parcel in) {
                return new Account(in);
            }

            @Override
            public Account[] newArray(int size) {
                return new Account[size];
            }
        };

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getEcurrency() {
            return ecurrency;
        }

        public void setEcurrency(int ecurrency) {
            this.ecurrency = ecurrency;
        }

        public int getLiveticket() {
            return liveticket;
        }

        public void setLiveticket(int liveticket) {
            this.liveticket = liveticket;
        }

        public int getPresentedecurrency() {
            return presentedecurrency;
        }

        public void setPresentedecurrency(int presentedecurrency) {
            this.presentedecurrency = presentedecurrency;
        }

        public int getTcurrency() {
            return tcurrency;
        }

        public void setTcurrency(int tcurrency) {
            this.tcurrency = tcurrency;
        }

    }
}
