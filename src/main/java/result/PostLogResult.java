package result;

import com.ixvoro.android.aliyun.sls.core.Result;

/**
 * Result of a log group post.
 */
public class PostLogResult extends Result {
}
