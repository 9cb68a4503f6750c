/*
 * Generates an RSA authority key and a self-signed CA certificate, marked as a CA and valid from
 * one day back to ten years ahead, when the object is built; all host certificates share one host
 * key pair and are signed with the authority key through sign. forHost builds each host's TLS
 * context once and caches it in a concurrent map, chaining the host certificate to the CA.
 * writeTrustStore writes the CA into a temporary PKCS12 file, deleted at JVM exit, under the
 * password that password() returns.
 */
package stubs.server;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in's own certificate authority: a certificate for each host the app reaches by a fixed
 * https URL, and the trust store that makes this machine's Java trust them.
 */
final class Certificates {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private final KeyPair caKeys;
    private final X509Certificate ca;
    private final KeyPair hostKeys;
    private final Map<String, SSLContext> contexts = new ConcurrentHashMap<>();

    Certificates() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        caKeys = generator.generateKeyPair();
        hostKeys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=stand-in backend CA");
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(System.currentTimeMillis() - 86_400_000L), new Date(System.currentTimeMillis() + 3_650 * 86_400_000L),
                name, caKeys.getPublic());
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        ca = sign(builder);
    }

    /** A TLS context presenting a certificate for the host, signed by this authority. */
    SSLContext forHost(String host) {
        return contexts.computeIfAbsent(host, h -> {
            try {
                JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=stand-in backend CA"),
                        BigInteger.valueOf(System.nanoTime()), new Date(System.currentTimeMillis() - 86_400_000L),
                        new Date(System.currentTimeMillis() + 365 * 86_400_000L), new X500Name("CN=" + h), hostKeys.getPublic());
                // Like a provider's certificate, one of a bucket's host (a.b.c) also covers its
                // parent domain (b.c), which the object storage client checks it against.
                String parent = h.substring(h.indexOf('.') + 1);
                builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(parent.indexOf('.') < 0
                        ? new GeneralName[]{new GeneralName(GeneralName.dNSName, h)}
                        : new GeneralName[]{new GeneralName(GeneralName.dNSName, h), new GeneralName(GeneralName.dNSName, parent)}));
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(null, null);
                keys.setKeyEntry("host", hostKeys.getPrivate(), PASSWORD, new Certificate[]{sign(builder), ca});
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keys, PASSWORD);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(factory.getKeyManagers(), null, null);
                return context;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Writes a trust store holding this authority and returns its path. */
    Path writeTrustStore() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", ca);
        Path file = Files.createTempFile("stand-in-trust", ".p12");
        file.toFile().deleteOnExit();
        try (OutputStream out = Files.newOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        return file;
    }

    static String password() {
        return new String(PASSWORD);
    }

    private X509Certificate sign(JcaX509v3CertificateBuilder builder) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));
    }
}
