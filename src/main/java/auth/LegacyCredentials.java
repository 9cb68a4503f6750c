package auth;

/**
 * Key pair without a security token; it has no toSessionToken conversion.
 */
@Deprecated
public class LegacyCredentials extends BaseCredential {
    private String accessKey;
    private String secretKey;

    /**
     * 构造函数，传入AK,SK
     * @param accessKey AccessKey
     * @param secretKey SecretKey
     */
    public LegacyCredentials(String accessKey, String secretKey) {
        // trim() makes null arguments throw NullPointerException and strips surrounding
        // whitespace. The setters do not trim.
        setAccessKey(accessKey.trim());
        setSecretKey(secretKey.trim());
    }

    /**
     * 设置AK
     * @param accessKey AccessKey
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /**
     * 设置SK
     * @param secretKey SecretKey
     */
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * 获取AK
     * @return AccessKey
     */
    public String getAccessKey() {
        return accessKey;
    }

    /**
     * 获取SK
     * @return SecretKey
     */
    public String getSecretKey() {
        return secretKey;
    }

}
