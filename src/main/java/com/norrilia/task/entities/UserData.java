/*
 * Gson target for user replies. Its User travels between screens as a Parcelable in broadcast
 * extras, from the login and edit screens to the screens that receive them.
 */
package com.norrilia.task.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A user reply: {"code":200,"data":[User]}, or a refusal with its msg and an empty data.
 */
public class UserData {
    private int code;
    private String msg;
    /**
     * UserCallBack reads this only after code is 200.
     */
    private List<User> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<User> getData() {
        return data;
    }

    public static class User implements Parcelable {
        private String userid;
        private String username;
        private String signature;
        private String telephone;
        private String defaultimage;

        /**
         * Reads the five strings in the order writeToParcel writes them; a new field must be added
         * to both at the same position.
         */
        protected User(Parcel in) {
            userid = in.readString();
            username = in.readString();
            signature = in.readString();
            telephone = in.readString();
            defaultimage = in.readString();
        }

        /**
         * Android finds this by its name CREATOR to rebuild users from a Parcel.
         */
        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each string may be null; Parcel writes and reads null strings.
            dest.writeString(userid);
            dest.writeString(username);
            dest.writeString(signature);
            dest.writeString(telephone);
            dest.writeString(defaultimage);
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getSignature() {
            return signature;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getDefaultimage() {
            return defaultimage;
        }
    }
}
