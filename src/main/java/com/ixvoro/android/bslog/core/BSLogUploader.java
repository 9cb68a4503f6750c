/*
 * Reads up to maxBatchSize stored rows, groups them by store and then by userId, and sends each
 * group as one log group. Rows are deleted only after their group is accepted. The mode comes from
 * whichever of init or initLocal ran last. Local mode builds one client and posts synchronously.
 * Remote mode builds a fresh client from STS credentials on each upload, fetching new ones through
 * BSLogManager when they are missing or expired, and posts asynchronously. upload is the entry
 * point.
 */
package com.ixvoro.android.bslog.core;

import com.ixvoro.android.aliyun.sls.LogException;
import com.ixvoro.android.aliyun.sls.model.Log;
import com.ixvoro.android.aliyun.sls.model.LogGroup;
import com.ixvoro.android.bslog.core.callback.StsCredentialsCallback;
import com.ixvoro.android.bslog.core.db.BSLogItem;
import com.ixvoro.android.bslog.core.model.StsCredentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import auth.Credentials;
import callback.CompletedCallback;
import request.PostLogRequest;
import result.PostLogResult;
import client.ClientConfig;
import client.LogClient;

/**
 * 日志上传服务，使用前需要先初始化
 */
public class BSLogUploader {

  private static final String TAG = "BSLogUploader";

  private static final int MODE_LOCAL = 1;//使用ak sk
  private static final int MODE_REMOTE = 2;//使用sts

  private LogClient client;
  private String project;
  private String userId;

  /**
   * Stays -1 until init or initLocal runs; upload and uploadGroup treat it as an unknown mode and
   * only log.
   */
  private int mode = -1;

  private void uploadOnce() {
    try {

      int maxBatchSize = BSLogManager.getInstance().getMaxBatchSize();

      // Rows are read but not removed here; each one is deleted only after its group uploads, so
      // rows that fail to send stay stored.
      List<BSLogItem> list = BSLogManager.getInstance()
          .getDatabase()
          .logItemDao()
          .queryWithLimit(maxBatchSize);

      // 没有数据，什么也不做
      if (list == null || list.isEmpty()) {
        BSLogUtil.info(TAG, "no data list");
        return;
      }

      BSLogUtil.info(TAG, "uploadOnce load list size:" + list.size());

      //先按tag分组，再按userId分组
      HashMap<String, HashMap<String, ArrayList<BSLogItem>>> groupHashMap = new HashMap<>();

      // Two-level grouping: for example, rows (storeA,u1), (storeA,u2), (storeB,u1) give two
      // stores and three lists, and so three uploadGroup calls.
      for (BSLogItem log : list) {
        try {
          //按照tag拆分
          HashMap<String, ArrayList<BSLogItem>> userHashMap;
          if (groupHashMap.containsKey(log.store)) {
            userHashMap = groupHashMap.get(log.store);
          } else {
            userHashMap = new HashMap<>();
            groupHashMap.put(log.store, userHashMap);
          }

          //按照userId取出LogList
          ArrayList<BSLogItem> logList;
          if (userHashMap.containsKey(log.userId)) {
            logList = userHashMap.get(log.userId);
          } else {
            logList = new ArrayList<>();
            userHashMap.put(log.userId, logList);
          }

          logList.add(log);
        } catch (Exception e) {
          // A row that fails here is skipped, not deleted, and stays in the database.
          BSLogUtil.errorWithThrowable(TAG, "trans data error", e);
        }
      }

      // Reachable only when every row failed grouping, since any grouped row creates a store
      // entry.
      if (groupHashMap.size() == 0) {
        BSLogUtil.warn(TAG, "empty groupHashMap");
        return;
      }

      for (String topic : groupHashMap.keySet()) {
        HashMap<String, ArrayList<BSLogItem>> userHashMap = groupHashMap.get(topic);

        for (String userid : userHashMap.keySet()) {
          ArrayList<BSLogItem> logList = userHashMap.get(userid);
          // Groups are sent one after another; in remote mode each call returns before its upload
          // finishes.
          uploadGroup(topic, userid, logList);
        }
      }
    } catch (Exception e) {
      BSLogUtil.errorWithThrowable(TAG, "uploadOnce fail", e);
    }
  }

  private void uploadGroup(String topic, String userId, List<BSLogItem> list) {
    try {
      //构建对应的上传用的结构
      LogGroup logGroup = new LogGroup("", userId);

      for (BSLogItem record : list) {
        Log log = new Log();
        // logTime is in milliseconds; dividing by 1000 gives whole seconds, e.g. 1700000000123
        // becomes 1700000000.
        log.PutTime((int) (record.logTime.getTime() / 1000));
        // data must parse as a JSON object; a parse failure throws, and the outer catch then skips
        // the whole group, leaving all its rows stored.
        JSONObject executionObj = new JSONObject(record.data);
        Iterator<String> contentIt = executionObj.keys();
        if (contentIt == null) {
          android.util.Log.w(TAG, "can't get data json keys:" + record.data);
          continue;
        }

        // Every top-level key becomes a content field, its value read as a string.
        while (contentIt.hasNext()) {
          String key = contentIt.next();
          log.PutContent(key, executionObj.getString(key));
        }

        logGroup.PutLog(log);
      }

      if (mode == MODE_LOCAL) {//同步版本
        // Blocks until the server answers; if this throws, deleteList is skipped and the rows
        // remain stored.
        client.putLogGroup(logGroup, topic);

        //删日志
        BSLogManager.getInstance()
            .getDatabase()
            .logItemDao()
            .deleteList(list);

        BSLogUtil.debug(TAG, "upload and delete store:"
            + topic
            + " userid:"
            + userId
            + " count:"
            + list.size());
      } else if (mode == MODE_REMOTE) {//异步版本
        // Deletion waits for onSuccess, so the rows stay in the database until the server accepts
        // the group.
        final PostLogRequest request = new PostLogRequest(project, topic, logGroup);

        this.client.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
          @Override
          public void onSuccess(PostLogRequest request, PostLogResult result) {
            if (list != null && !list.isEmpty()) {
              //上传成功后直接删除
              BSLogManager.getInstance()
                  .getDatabase()
                  .logItemDao()
                  .deleteList(list);

              BSLogUtil.debug(TAG, "upload and delete store:"
                  + request.store
                  + " userid:"
                  + userId
                  + " count:"
                  + list.size());
            } else {
              BSLogUtil.warn(TAG, "asyncPostLog success,but can't get request data list");
            }
          }

          @Override
          public void onFailure(PostLogRequest request, LogException e) {
            // A failed group is only logged; its rows were never deleted, so they stay in the
            // database.
            BSLogUtil.warn(TAG, "asyncPostLog fail store:"
                + request.store
                + " userid:"
                + userId
                + " count:"
                + list.size());
          }
        });
      } else {
        BSLogUtil.error(TAG, "uploadList error,unknow upload mode");
      }
    } catch (Exception e) {
      BSLogUtil.errorWithThrowable(TAG, "upload to alilog error", e);
    }
  }

  /**
   * Called on every remote upload, so each upload gets a new client built from the current
   * credentials.
   */
  private void createClient(StsCredentials credentials) {
    Credentials tokenCredentials = new Credentials(credentials.AccessKeyId, credentials.AccessKeySecret,
        credentials.SecurityToken);

    ClientConfig config = new ClientConfig();

    // 连接超时时间，单位毫秒
    config.setConnectionTimeout(15000);

    // 网络超时时间，单位毫秒
    config.setSocketTimeout(15000);

    // 失败重试的最大次数
    config.setMaxErrorRetry(5);

    // 最大并发请求数
    config.setMaxConcurrentRequest(2);

    client = new LogClient(userId, tokenCredentials, config);
  }

  /**
   * Sets remote mode only; no client exists until upload builds one from credentials.
   */
  void init(String userid, String project) {
    this.userId = userid;

    this.mode = MODE_REMOTE;
    this.project = project;
  }

  /**
   * 执行一次日志上传
   */
  void upload() {
    if (mode == MODE_LOCAL) {
      uploadOnce();
    } else if (mode == MODE_REMOTE) {
      StsCredentials credentials = BSLogManager.getInstance()
          .getCredentials();

      // Missing or expired credentials trigger a request. The upload then runs from onSuccess; if
      // the request fails, this batch is not sent.
      if (credentials == null || credentials.outTime()) {//过期，请求新Credentials
        BSLogUtil.debug(TAG, "credentials outTime," + "try request new one");
        BSLogManager.getInstance()
            .requestStsCredentials(new StsCredentialsCallback() {
              @Override
              public void onFail(String msg) {
                BSLogUtil.error(TAG, "requestNewStsCredentials fail,"
                    + "abort upload. msg:"
                    + msg);
              }

              @Override
              public void onSuccess(StsCredentials credentials) {
                BSLogUtil.debug(TAG, "request new credentials success");
                createClient(credentials);
                uploadOnce();
              }
            });
      } else {
        createClient(credentials);
        uploadOnce();
      }
    } else {
      BSLogUtil.error(TAG, "unknow upload mode");
    }
  }

  public void initLocal(String userId, String endpoint, String accessKey, String project) {
    this.userId = userId;

    this.mode = MODE_LOCAL;
    this.project = project;

    // Built once here with the fixed key and reused for every local upload.
    this.client = new LogClient(userId, endpoint, accessKey, project);
  }
}
