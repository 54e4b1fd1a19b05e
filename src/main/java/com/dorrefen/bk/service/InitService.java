/*
 * Runs a foreground service that, when given an "init" action, completes pending in-app purchases.
 * onCreate keeps the application context as a BkContext and on Android O and later posts a
 * notification with id 993, which onDestroy cancels. When the purchase helper is ready,
 * runPendingPurchases runs a setup task, then a purchase flow. A successful purchase queues a
 * confirmation dialog.
 */
package com.dorrefen.bk.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.R;
import com.dorrefen.bk.dialog.DialogFactory;
import com.dorrefen.bk.events.DialogManager;
import com.dorrefen.bk.ext.PurchaseTask;
import com.dorrefen.bk.pay.PurchaseFlow;
import com.dorrefen.bk.pay.PurchaseHelper;
import com.dorrefen.bk.pay.PurchaseSetup;
import com.dorrefen.bk.util.ErrorLogger;

public class InitService extends Service {
    private BkContext context;
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The application context is cast to BkContext and used later by runPendingPurchases.
        context = (BkContext) getApplicationContext();
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        startForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is logged through ErrorLogger, and the service keeps running without doing
        // anything.
        if (intent != null) {
            if("init".equals(intent.getAction())) {
                runPendingPurchases();
            }
        } else {
            ErrorLogger.logError("InitService", "null intent", new NullPointerException("null intent"));
        }

        // START_NOT_STICKY tells the system not to restart the service after it is killed unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    private void startForegroundNotification() {
        BkContext context = BkContext.from(getApplication());
        // The notification is posted only on API 26 and later, and only when BkContext.from
        // returns a context that supplies the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // Id 993 must match the id that onDestroy cancels.
            startForeground(993,
                    new NotificationCompat.Builder(this, context.getNotificationChannelId())
                            .setContentTitle(getString(R.string.client_name))
                            .setSmallIcon(R.drawable.ic_stat_notificationicon)
                            .setLargeIcon(icon)
                            .build());
            // The large icon bitmap is recycled once the notification has been built.
            icon.recycle();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancel(993);
    }

    /**
     * Nothing happens if there is no purchase helper. Otherwise the helper runs the runnable once
     * it is ready. The runnable runs PurchaseSetup through a PurchaseTask, and only after setup
     * finishes is a PurchaseFlow started.
     */
    private void runPendingPurchases() {
        final PurchaseHelper helper = context.getPurchaseHelper();
        if (helper != null) {
            final Runnable initIABRunnable = new Runnable() {
                @Override
                public void run() {
                    PurchaseSetup setup = new PurchaseSetup(context,
                            new PurchaseSetup.SetupListener() {
                                @Override
                                public void onSetupFinished() {
                                    PurchaseFlow flow = new PurchaseFlow(context, helper);
                                    flow.start(new PurchaseHelper.PurchaseListener() {
                                        @Override
                                        public void onPurchaseSuccess(org.onepf.oms.appstore.googleUtils.e result,
                                                org.onepf.oms.appstore.googleUtils.g purchase) {
                                            // On success a dialog is queued that cannot be
                                            // dismissed by cancelling, so the user has to press
                                            // OK. Failure and cancel do nothing.
                                            DialogFactory.DialogBuilder builder = new DialogFactory.DialogBuilder()
                                                    .setCancelable(false)
                                                    .setTitle(R.string.gold)
                                                    .setMessage(R.string.gold_buy_successful)
                                                    .setPositiveButton(R.string.ok);
                                            DialogManager.queue.post(builder);
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                }
                            });
                    new PurchaseTask(setup).execute();
                }
            };

            helper.executeWhenReady(initIABRunnable);
        }

    }
}
