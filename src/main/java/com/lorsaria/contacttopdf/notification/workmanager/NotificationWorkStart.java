/*
 * Runs as a WorkManager job. Each run posts one reminder notification, with an id from
 * BaseApplication.generateId and the restart intent from AppUtils, then reports success.
 */
package com.lorsaria.contacttopdf.notification.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.application.BaseApplication;

import app.util.AppUtils;

/**
 * The reminder that MainActivity schedules: a notification whose tap reopens the app through the
 * splash.
 */
public class NotificationWorkStart extends Worker {

    /**
     * The notification channel the reminder is posted on.
     */
    private static final String CHANNEL_ID = "reminder";

    public NotificationWorkStart(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        AppUtils.showNotification(context, CHANNEL_ID, BaseApplication.getInstance().generateId(),
                context.getString(R.string.notification_title), context.getString(R.string.notification_text),
                AppUtils.createRestartIntent(context));
        // Reports success on every run, so WorkManager does not retry the job.
        return Result.success();
    }
}
