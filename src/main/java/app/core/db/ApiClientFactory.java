/*
 * Builds an OkHttp client that pins three SHA-256 public key hashes to the host named in
 * pinnedHost. Connections to that host are accepted only when the server's certificate chain holds
 * a key matching one of them.
 */
package app.core.db;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class ApiClientFactory {

    public static String firstHost = "";
    public static String secondHost = "";
    public static String pinnedHost = "";

    /**
     * Reads pinnedHost at call time, so it must hold the intended host before this runs. Any
     * failure while building is rethrown as an unchecked exception.
     */
    public static OkHttpClient createPinnedClient() {
        OkHttpClient pinnedClient;

        try {
            // Add certificate pinning
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            CertificatePinner.Builder builder2 = new CertificatePinner.Builder();

            builder2.add(pinnedHost, "sha256/k53ZFZKYENXdAWjqZuJLy4LrWd0LfiPObDF3+aQez2M=");
            builder2.add(pinnedHost, "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=");
            builder2.add(pinnedHost, "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4=");

            builder.certificatePinner(builder2.build());

            pinnedClient = new OkHttpClient(builder);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return pinnedClient;
    }
}
