package auth;

/**
 * Holds an access key, secret key and security token.
 */
public class Credentials extends BaseCredential {
    private String accessKey;
    private String secretKey;
    private String securityToken;

    /**
     * 构造函数，传入AK,SK,token
     * @param accessKey AccessKey
     * @param secretKey SecretKey
     * @param securityToken stsToken
     */
    public Credentials(String accessKey, String secretKey, String securityToken) {
        // trim() makes null arguments throw NullPointerException and drops surrounding whitespace.
        // The setters store values untrimmed.
        setAccessKey(accessKey.trim());
        setSecretKey(secretKey.trim());
        setSecurityToken(securityToken.trim());
    }

    /**
     * 设置securityToken
     * @param securityToken stsToken
     */
    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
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
     * @param secretKey
     */
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * 获取SK
     * @return SecretKey
     */
    public String getSecretKey() {
        return secretKey;
    }

    /**
     * 获取securityToken
     * @return stsToken
     */
    public String getSecurityToken() {
        return securityToken;
    }

    /**
     * 获取AK
     * @return AccessKey
     */
    public String getAccessKey() {
        return accessKey;
    }

    /**
     * Long.MAX_VALUE as the expiration means no real clock value in seconds can pass it.
     */
    public SessionToken toSessionToken(){
        return new SessionToken(accessKey,secretKey, securityToken, Long.MAX_VALUE);
    }

}
