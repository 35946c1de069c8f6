/*
 * Process-wide handler for uncaught exceptions, installed by CrashApplicationLike.onCreate through
 * init. On a crash it writes the stack trace to a file as a JSON crash log, starts a looper thread
 * that builds a toast matched to the error type, waits one second, and then has the application
 * finish every activity and end the process. The handler that was the default before init is kept,
 * but it is used only when handleException returns false, which happens only for a null throwable.
 */
package net.telrevan.aimee.crash;

import android.database.sqlite.SQLiteFullException;
import android.os.Looper;

import com.raltanor.utils.Print;

import java.lang.Thread.UncaughtExceptionHandler;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.Util.OperateMethodUtil;
import net.telrevan.common.view.SystemBlackToast;

public class CrashHandler implements UncaughtExceptionHandler {


    private CrashApplicationLike application;
    // 系统默认的UncaughtException处理类
    private UncaughtExceptionHandler defaultHandler;

    private static CrashHandler instance = new CrashHandler();


    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * The toast is built on a new thread that prepares its own Looper, because the crashing thread
     * cannot be used for it. Looper.loop never returns, so that thread lives until the process
     * ends. Out-of-memory errors and a full database each get their own message.
     */
    private boolean handleException(final Throwable throwable, String callsTack) {
        Print.i("CrashHandler", "", "handleException()  ");
        if (throwable == null)
            return false;
        new Thread() {
            public void run() {
                Looper.prepare();
                {
                    try {
                        if (throwable instanceof OutOfMemoryError) {
                            SystemBlackToast systemBlackToast = new SystemBlackToast(application,
                                    application.getResources().getString(R.string.exception_emerge_app_will_exit_out_of_memory));
                        } else if (throwable instanceof SQLiteFullException) {
                            SystemBlackToast systemBlackToast = new SystemBlackToast(application, application.getResources().getString(R.string.tips_SD_card_is_already_full));
                        } else {
                            SystemBlackToast systemBlackToast = new SystemBlackToast(application,
                                    application.getResources().getString(R.string.exception_emerge_app_will_exit));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                Looper.loop();
            }
        }.start();
        return true;
    }


    /**
     * Must be called only once; a second call would store this same object as defaultHandler.
     */
    public void init(CrashApplicationLike context) {
        Print.i("CrashHandler", "CrashHandler", "init()");
        application = context;
        //获取系统默认的UncaughtException处理类
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //把当前的实例设备 UncaughtException 处理类，也就是这个这里
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String callStackTrace = OperateMethodUtil.getStackTraceString(ex);
        Print.uncaughtException("CrashHandler", "", "uncaughtException.............." + callStackTrace);
        // Save the crash log to a file
        String userId = "Android_team";

        OperateMethodUtil.saveErrorToFile(OperateMethodUtil.toJson(OperateMethodUtil.buildCrashLogInfo(userId,"",callStackTrace)));

        if (!handleException(ex, callStackTrace) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);

        } else {
            //让线程休眠
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Print.e("CrashHandler", "error : ", e.toString());
            }
            // exitProgram only calls exitAllActivities, so both branches end the same way.
            if (ex instanceof OutOfMemoryError) {
                application.exitProgram();
            } else {
                Print.i("CrashHandler", "CrashHandler", "exitProgram");
                application.exitAllActivities();
            }
        }
    }
}
