package com.ixvoro.android.zsww.base.config;

import java.util.List;

/**
 * 支付二维码私钥: the PKCS#8 RSA private key that opens the pay QR code content, hex encoded and
 * kept in parts. getMergeredSk joins the parts in the order given (ConstDef.payQrCodeSeq).
 * The key pair is this build's own; the server side encrypts with its public half.
 */
public class SkStore {

    private static final String[] SK_PARTS = {
            "d192f281817f020301000102818022ffce931fbd19ac384408484209fe430ddd5d49e08e08055c528ddd01b4efa784fd" +
            "209c0c554b2aa4a9967b29c34f8b7ae82d0d35dcbd2a9fdf7ad21137950f3638e2823b44b23ce4b183f613c30db055f4" +
            "0815e66c68262e75ace9835fcfe56e66ffb242c772a13bb3a4178489f4f9c3ce06b7b813fdf84138043ce75538b10241" +
            "00e070a9f0e207008613a8f9cb14c0",
            "9951ad840d2bd821b01663ae643354b385fe79fda8813a3d60403d6f30505c3477447d723d03f33fa050d8218e81b870" +
            "fabb024100caf851e8be03a5674c5b7aa065c50b91962d7c0d805b20e5ccbf1fa423341e69fdaac449801845d6ec9964" +
            "fc04501fc292847b37445068647773b32e3b40f20d024100ddbc10f90da5534c23223edef6faacbe7809cd2572db1d67" +
            "91459a72e80c90a5f009bdaf2645ba",
            "30820278020100300d06092a864886f70d0101010500048202623082025e02010002818100b1f29b0c662a87794e4b66" +
            "9ab7f39cf5144e3ba53c2cd0ff91e47a2c14da2c565d9847ff4dc294f39063ae966331291640a892ea2bf8465f59b102" +
            "5fce9ec4eaf98aeb77b58c866baa6c238a560a89e7beea195e7ea023b200c29594a9f0867191c3515eb26ca2a5f77c86" +
            "1bbb4f1dc135890fa6cbe9ec45eaf9",
            "d0dca0fbff7888d1081653859a60788cbf32383cdd45c640bf024100a1e9a5adbca6bbf3c37dd63ccdf27a60112507a8" +
            "dd93d4927cda9a2b1dca1dd8ff7a924aefdc6d1a1e73df930afdbfd83f795fb19ed565f17f38d4df347582a10241008e" +
            "b11ebcd437de14472cf37e23f68870e46366591255b3770bec6c7066c1a8b024d291224242c49dabf9162abf427ba767" +
            "7d4e7d67c515addd15958a1a05fb0e"
    };

    public String getMergeredSk(List<Integer> seq) {
        StringBuilder sk = new StringBuilder();
        for (Integer index : seq) {
            sk.append(SK_PARTS[index]);
        }
        return sk.toString();
    }
}
