/*
 * Holds a temporary access key, secret key, security token and an expiration time. One constructor
 * stores a numeric expiration as given. The other reads a UTC timestamp string through
 * parseExpiration and stores it as epoch seconds. Setters change any field later and check
 * nothing.
 */
package auth;

import sls.LogSwitch;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class SessionToken {
    private String accessKey;
    private String secretKey;
    private String securityToken;
    /**
     * parseExpiration stores seconds since the epoch here; the long constructor and setExpiration
     * store whatever number they are passed.
     */
    private long expiration;

    /**
     * 构造函数，传入AK,SK
     * @param accessKey AccessKey
     * @param secretKey SecretKey
     */
    public SessionToken(String accessKey, String secretKey,String securityToken,long expiration) {
        setAccessKey(accessKey);
        setSecretKey(secretKey);
        setSecurityToken(securityToken);
        // Credentials.toSessionToken passes Long.MAX_VALUE here.
        setExpiration(expiration);
    }

    /**
     * Reads text in the form yyyy-MM-dd'T'HH:mm:ss as UTC. On a ParseException it sets the
     * expiration to 30 seconds from now instead of throwing.
     */
    public void parseExpiration(String exp){
        try {
            // The pattern has no zone field, so the zone set on the next line decides the instant.
            DateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // Without this, the text would be read in the JVM default zone, and the result would
            // shift by that zone's offset.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // getTime gives milliseconds, and integer division cuts them to whole seconds, so
            // 12,999 ms becomes 12.
            this.expiration=simpleDateFormat.parse(exp).getTime() / 1000 ;
        } catch (ParseException e) {
            // The stack trace is printed only when LogSwitch.isEnabled() returns true.
            if(LogSwitch.isEnabled())
                e.printStackTrace();
            // If the current time is 5,000,000 ms, the expiration becomes 5,000 + 30 = 5,030
            // seconds.
            this.expiration= System.currentTimeMillis()/1000 + 30;
        }
    }

    /**
     * The expiration text goes through parseExpiration, so bad text leaves a 30-second expiration
     * instead of an exception.
     */
    public SessionToken(String accessKey, String secretKey,String securityToken,String exp) {
        setAccessKey(accessKey);
        setSecretKey(secretKey);
        setSecurityToken(securityToken);
        parseExpiration(exp);
    }

    /**
     * 设置AK
     * @param accessKey
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /**
     * 设置securityToken
     * @param securityToken
     */
    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * 设置SK
     * @param secretKey SecretKey
     */
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * 设置securityToken有效时间
     * @param expiration securityToken有效时间
     */
    public void setExpiration(long expiration) {
        this.expiration = expiration;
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

    @Override
    public String toString() {
        return "FederationToken [tempAk=" + accessKey + ", tempSk=" + secretKey + ", securityToken=" + securityToken
                + ", expiration=" + expiration + "]";
    }

    /**
     * Returns the stored number unchanged, in whatever unit it was set.
     */
    public long getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
