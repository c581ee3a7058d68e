package com.elvania.openapis;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.util.HexUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.SM2;

import com.elvania.openapis.common.auth.CredentialsProvider;
import com.elvania.openapis.common.auth.RSA2CredentialsProvider;
import com.elvania.openapis.common.auth.SM2CredentialsProvider;

import java.security.KeyPair;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class CredentialsProvidersTest {

    /** providers whose platform public key is the pair of their own private key, so each verifies itself */
    private static CredentialsProvider[] providers() {
        KeyPair rsa = SecureUtil.generateKeyPair("RSA", 2048);
        SM2 sm2 = new SM2();
        return new CredentialsProvider[] {
            new RSA2CredentialsProvider("rsa2-app", HexUtil.encodeHexStr(rsa.getPublic().getEncoded()),
                    HexUtil.encodeHexStr(rsa.getPrivate().getEncoded())),
            new SM2CredentialsProvider("sm2-app", HexUtil.encodeHexStr(sm2.getQ(false)), sm2.getDHex())
        };
    }

    @Test
    void signThenVerifyOverKeyOrderedContentWithoutSignAndEmptyValues() {
        for (CredentialsProvider provider : providers()) {
            SortedMap<String, String> params = new TreeMap<>();
            params.put("b", "2");
            params.put("a", "1");
            params.put("c", "");
            params.put("sign", "old");
            String sign = provider.sign(params);
            assertTrue(provider.verify("a=1&b=2", sign));
            assertFalse(provider.verify("a=1&b=3", sign));
            assertFalse(provider.verify("a=1&b=2", "garbage"));
            assertFalse(provider.verify("a=1&b=2", null));
            assertFalse(provider.verify(null, sign));
        }
    }

    @Test
    void encryptionRoundTrips() throws Exception {
        byte[] content = StrUtil.utf8Bytes("hello, 开放平台");
        byte[] key = StrUtil.utf8Bytes("0123456789abcdef");
        for (CredentialsProvider provider : providers()) {
            assertArrayEquals(content, provider.decrypt(provider.encrypt(content, key), key));
            assertArrayEquals(content, provider.asymmetricDecrypt(provider.asymmetricEncrypt(content)));
        }
    }
}
