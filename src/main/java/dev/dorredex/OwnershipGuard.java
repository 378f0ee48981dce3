/*
 * Checks at call time that a bundled JSON ownership record carries a valid Ed25519 signature from
 * the embedded public key, that its fields match the constants here, and that the mod's Fabric
 * metadata agrees with them. verifyOrThrow reads both resources through readAllBytes and checks
 * the signature over the raw bytes before any parsing. It then checks each field with
 * requireEquals and finishes with verifyFabricMetadata. Every failure surfaces as a
 * SecurityException, and no state is kept between calls.
 */
package dev.dorredex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collection;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.Person;

public final class OwnershipGuard {
    public static final String OWNER = "SampleAuthor";
    public static final String LICENSE = "All Rights Reserved";
    public static final String COPYRIGHT = "Copyright (c) 2026 " + OWNER + ". All rights reserved.";
    public static final String PUBLIC_KEY_SHA256 = "295D1482F819ECA2B3FBA53534B4D5B9FF7DD9D9BC2CF1D7940D70BDBC9B34A1";

    /**
     * Base64 of an X.509 SubjectPublicKeyInfo encoding, which verifyOrThrow turns into an Ed25519
     * public key through X509EncodedKeySpec.
     */
    private static final String PUBLIC_KEY_X509_BASE64 = "MCowBQYDK2VwAyEAFTL2n56j0glwb2aPlSraLT83VYx3CyWoGz6c6euNEfI=";
    /**
     * The leading slash makes Class.getResourceAsStream resolve these paths from the classpath
     * root instead of relative to the package.
     */
    private static final String OWNERSHIP_RESOURCE = "/dorredex-ownership.json";
    private static final String SIGNATURE_RESOURCE = "/dorredex-ownership.sig";

    private OwnershipGuard() {
    }

    public static void verifyOrThrow() {
        try {
            byte[] payload = readAllBytes(OWNERSHIP_RESOURCE);
            // The signature file holds Base64 text; trim drops a trailing newline that the decoder
            // would otherwise reject with IllegalArgumentException.
            byte[] signature = Base64.getDecoder().decode(new String(readAllBytes(SIGNATURE_RESOURCE), StandardCharsets.US_ASCII).trim());
            KeyFactory keyFactory = KeyFactory.getInstance("Ed25519");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY_X509_BASE64)));
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(publicKey);
            // The signature covers the exact bytes as read, so any change, even to whitespace,
            // fails here before the JSON is parsed.
            verifier.update(payload);
            if (!verifier.verify(signature)) {
                throw new SecurityException("Gravity Blocks ownership signature is invalid.");
            }

            // getAsJsonObject throws if the top level is not an object; that exception is wrapped
            // by the generic catch below.
            JsonObject ownership = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
            requireEquals(ownership, "modId", "dorredex");
            requireEquals(ownership, "owner", OWNER);
            requireEquals(ownership, "copyright", COPYRIGHT);
            // The JSON needs the exact text "Proprietary - " plus LICENSE, while the Fabric check
            // only looks for an entry equal to LICENSE.
            requireEquals(ownership, "license", "Proprietary - " + LICENSE);
            verifyFabricMetadata();
        } catch (SecurityException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new SecurityException("Gravity Blocks ownership verification failed.", exception);
        }
    }

    /**
     * Requires a loaded container for the id, exactly one author named OWNER, and a license entry
     * equal to LICENSE; for example, two authors fail even if the first one matches.
     */
    private static void verifyFabricMetadata() {
        ModContainer container = FabricLoader.getInstance().getModContainer("dorredex")
                .orElseThrow(() -> new SecurityException("Gravity Blocks Fabric mod container is missing or its id was modified."));
        ModMetadata metadata = container.getMetadata();
        if (!"dorredex".equals(metadata.getId())) {
            throw new SecurityException("Gravity Blocks mod id was modified.");
        }
        // getLicense returns a collection of strings, so contains matches a whole entry: an entry
        // reading "Proprietary - All Rights Reserved" would not count.
        if (!metadata.getLicense().contains(LICENSE)) {
            throw new SecurityException("Gravity Blocks license metadata was modified.");
        }
        Collection<Person> authors = metadata.getAuthors();
        if (authors.size() != 1 || !OWNER.equals(authors.iterator().next().getName())) {
            throw new SecurityException("Gravity Blocks author metadata was modified.");
        }
    }

    /**
     * A missing field fails here; a JSON null, array or object value makes getAsString throw
     * instead, which verifyOrThrow wraps.
     */
    private static void requireEquals(JsonObject object, String field, String expected) {
        if (!object.has(field) || !expected.equals(object.get(field).getAsString())) {
            throw new SecurityException("Gravity Blocks ownership field was modified: " + field);
        }
    }

    /**
     * Reads the whole resource. A missing one throws with the path in the message, and
     * try-with-resources closes the stream.
     */
    private static byte[] readAllBytes(String resource) throws Exception {
        try (InputStream input = OwnershipGuard.class.getResourceAsStream(resource)) {
            if (input == null) {
                throw new SecurityException("Missing ownership resource: " + resource);
            }
            return input.readAllBytes();
        }
    }
}
