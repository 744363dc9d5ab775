/*
 * Collects string constants used as action names or keys, mostly for the photo, polling and
 * assignment broadcasts their comments describe. Each value is a distinct literal, so a sender and
 * a receiver pair up only when both use the same constant; changing a value breaks pairing with
 * any code that still uses the old literal.
 */
package com.cyvovik.jiangganappcore.utils;

public class Values {
    public static final String RECEIVER_SELECT_PHOTO = "receiver.select.photo";//相册、相机、录音广播
    public static final String RECEIVER_SELECT_PHOTO_SUCCESS = "receiver.select.photo.success";//相册、相机、录音返回路径广播
    /**
     * Unlike its neighbours, imglist is a bare word with no dotted receiver prefix.
     */
    public static final String imglist = "imglist";

    public static final String RECEIVER_POLLING_TASK = "receiver_polling_task";//轮询列表广播

    public static final String AssignmentReplyReceiver_canceled = "receiver.assignment.canceled.reply";//通知撤销
    public static final String AssignmentReplyReceiver_execute = "receiver.assignment.execute.reply";//通知执行完成,需要回复
    public static final String AssignmentReplyReceiver_finished = "receiver.assignment.finished.reply";//已回复，关闭刷新列表和弹出框
    public static final String AssignmentRefresh_repeat = "receiver.assignment.repeat.refresh";//通知刷新打开重复执行的指令；执行完成，先刷新列表，打开回复dialog，从dialog返回即调用，撤销刷新列表，对方已经回复
    public static final String AssignmentRefresh_canceled_del = "receiver.assignment.canceled.del.refresh";//通知刷新打开撤销的指令
    public static final String AssignmentRefresh_execute = "receiver.assignment.execute.refresh";//通知刷新打开待执行的指令  ，撤销回复dialog，可以提交未回复的，
    public static final String AssignmentRefresh_finished_del = "receiver.assignment.finished.del.refresh";//通知刷新打开已回复的完成指令；已回复广播，关闭dialog，调用
    public static final String AssignmentRefresh_execute_cancel = "receiver.assignment.execute.cancel.refresh";//通知刷新打开让回复已撤销的指令
}
