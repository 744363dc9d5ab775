/*
 * Holds a page of tasks. The outer object wraps a list of Assignment records, and each record
 * carries its creator, times, position, importance flag, recording length and three nested lists:
 * executors, attachments and replies. Assignment and its nested types are Serializable, so a task
 * can be passed on together with its lists, although the outer page type is not.
 * AssignmentReplyResult reuses the nested Executor and ActionData types. All fields are exposed
 * only through getters.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表（按状态分页）
 */
public class AssignmentList {
    private List<Assignment> data;

    public List<Assignment> getData() {
        return data;
    }

    /**
     * 任务
     */
    public static class Assignment implements Serializable {
        private String id;
        private String userId;          //创建人id
        private String username;        //创建人
        /**
         * Times are kept as strings exactly as received; nothing here parses them or handles time
         * zones.
         */
        private String createTime;
        private String assignTitle;
        private String assignNote;
        private String assignTime;      //执行时间
        private String assignPosition;
        /**
         * Compare as text, not as a boolean.
         */
        private String isImportant;     //Y / N
        /**
         * Also a string, so it must be parsed before any arithmetic on the seconds.
         */
        private String assignRecordTime;//录音秒数
        /**
         * Holds everyone linked to the task, not only the executors; filter by linkType to get the
         * executors alone.
         */
        private List<Executor> executorUserData;
        private List<Path> assignFilePath;
        private List<ActionData> actionData;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAssignTitle() {
            return assignTitle;
        }

        public String getAssignNote() {
            return assignNote;
        }

        public String getAssignTime() {
            return assignTime;
        }

        public String getAssignPosition() {
            return assignPosition;
        }

        public String getIsImportant() {
            return isImportant;
        }

        public String getAssignRecordTime() {
            return assignRecordTime;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it change
         * this task.
         */
        public List<Executor> getExecutorUserData() {
            return executorUserData;
        }

        public List<Path> getAssignFilePath() {
            return assignFilePath;
        }

        public List<ActionData> getActionData() {
            return actionData;
        }

        /**
         * 执行人：linkType 1 为执行者，updateState 1 为已完成
         */
        public static class Executor implements Serializable {
            private String executorUserId;
            private String executorName;
            /**
             * Both flags are strings, so checks must compare text such as "1", not integers.
             */
            private String linkType;
            private String updateState;

            public String getExecutorUserId() {
                return executorUserId;
            }

            public String getExecutorName() {
                return executorName;
            }

            public String getLinkType() {
                return linkType;
            }

            public String getUpdateState() {
                return updateState;
            }
        }

        /**
         * 附件（图片或录音）
         */
        public static class Path implements Serializable {
            private String path;
            private String filetype;

            public String getPath() {
                return path;
            }

            public String getFiletype() {
                return filetype;
            }
        }

        /**
         * 任务回复：actionState 0 安排重做 1 完成 2 取消
         */
        public static class ActionData implements Serializable {
            private String actionUserName;
            private String actionTime;
            /**
             * A string code; compare it as text against the values in the comment above.
             */
            private String actionState;
            private String actionMessage;
            private String executeUserId;
            private String coverExecuteUserName;

            public String getActionUserName() {
                return actionUserName;
            }

            public String getActionTime() {
                return actionTime;
            }

            public String getActionState() {
                return actionState;
            }

            public String getActionMessage() {
                return actionMessage;
            }

            public String getExecuteUserId() {
                return executeUserId;
            }

            public String getCoverExecuteUserName() {
                return coverExecuteUserName;
            }
        }
    }
}
