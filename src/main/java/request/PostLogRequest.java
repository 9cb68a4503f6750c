package request;

import com.ixvoro.android.aliyun.sls.core.Request;
import com.ixvoro.android.aliyun.sls.model.LogGroup;

/**
 * Posts one log group into a log store of a project.
 */
public class PostLogRequest extends Request {

    public String project;
    public String store;
    public LogGroup logGroup;

    public PostLogRequest(String project, String store, LogGroup logGroup) {
        this.project = project;
        this.store = store;
        this.logGroup = logGroup;
    }
}
