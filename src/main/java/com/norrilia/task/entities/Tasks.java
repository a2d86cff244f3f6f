/*
 * Gson fills these private fields by matching JSON key names, so renaming a field breaks parsing
 * unless the server key changes too. A missing code stays 0, which TaskCallBack treats as a
 * failure.
 */
package com.norrilia.task.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A tasks reply: {"code":200,"data":[Task...]}.
 */
public class Tasks {
    private int code;
    private List<Task> data;

    public int getCode() {
        return code;
    }

    public List<Task> getData() {
        return data;
    }

    /**
     * State "0" open, "1" grabbed, "2" done; taskclassifyid is the index into the task array.
     */
    public static class Task implements Serializable {
        /**
         * Task is Serializable so TaskDetailActivity.start can pass it as an Intent extra. Every
         * field is a String, and TaskDetailActivity parses taskclassifyid to an int.
         */
        private String taskid;
        private String description;
        private String money;
        private String phone;
        private String userid;
        private String username;
        private String state;
        private String time;
        private String taskclassifyid;
        private String grabuserid;

        public String getTaskid() {
            return taskid;
        }

        public String getDescription() {
            return description;
        }

        public String getMoney() {
            return money;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }

        public String getState() {
            return state;
        }

        public String getTime() {
            return time;
        }

        public String getTaskclassifyid() {
            return taskclassifyid;
        }
    }
}
