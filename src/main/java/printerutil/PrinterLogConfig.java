/*
 * Sets up the remote logging manager and sends printer events to it. init must run before any
 * logging: it initializes the manager with the context and points remote upload at a fixed
 * endpoint and project. Credentials come from an HttpStsCredentialsProvider built from the STS
 * URL, the project, the device model and the Android release. It then sets an upload interval of
 * 60000 and batches of at most 100 before enabling the manager. logPrinterInfo turns a caller's
 * map into one log entry tagged with the store name.
 */
package printerutil;

import android.content.Context;
import android.os.Build;

import com.ixvoro.android.bslog.core.BSLogManager;
import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.bslog.core.callback.HttpStsCredentialsProvider;

import java.util.HashMap;

public class PrinterLogConfig {

    private static final String LOG_STORE = "printerstore";
    private static final String STS_URL = "https://sts.example/sts/common/regist";
    private static final String LOG_PROJECT = "bssprint";
    private static final String LOG_ENDPOINT = "cn-hangzhou.log.aliyuncs.com";

    /**
     * These are the map keys callers fill; logPrinterInfo reads PRINTER_NAME_KEY and writes the
     * two version keys itself.
     */
    public static final String COST_TIME_KEY = "costTime";
    public static final String DATA_KEY = "data";
    public static final String PRINTER_ADDRESS_KEY = "printer_address";
    public static final String PRINTER_NAME_KEY = "printer_name";
    public static final String SYS_VERSION_KEY = "sys_version";
    public static final String SDK_VERSION_KEY = "sdk_version";
    public static final String PRINTER_COMMAND_KEY = "printer_command";

    public static void init(Context context) {
        BSLogManager.getInstance().initialize(context);
        BSLogManager.getInstance().initRemote(LOG_ENDPOINT, LOG_PROJECT,
                new HttpStsCredentialsProvider(STS_URL, LOG_PROJECT, Build.MODEL, Build.VERSION.RELEASE));
        BSLogManager.getInstance().setUploadInterval(60000);
        BSLogManager.getInstance().setMaxBatchSize(100);
        BSLogManager.getInstance().setEnabled(true);
    }

    public static void logPrinterInfo(HashMap<String, Object> map) {
        LogEntry log = new LogEntry();
        log.tag = LOG_STORE;
        // String.valueOf turns a missing printer name into the text "null" as the message.
        log.message = String.valueOf(map.get(PRINTER_NAME_KEY));
        // These puts change the caller's own map, which becomes the entry's extras, and they
        // overwrite any values already under these two keys.
        map.put(SYS_VERSION_KEY, Build.MODEL + " | " + "Android " + Build.VERSION.RELEASE);
        map.put(SDK_VERSION_KEY, "sdk_1.4.2_52");
        log.extras = map;
        BSLogManager.getInstance().addLog(log);
    }

}
