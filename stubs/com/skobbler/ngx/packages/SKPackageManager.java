// Stand-in for the Skobbler/Telenav SKMaps SDK: offline map packages and the maps catalogue.
// Installed packages are the files <code>.<map version> of the folder "packages" in the map
// resources folder. The catalogue host is stood in for by a loopback HTTP server that serves the
// app asset maps/maps.json.
package com.skobbler.ngx.packages;

import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.SKMapsInitSettings;
import com.skobbler.ngx.versioning.SKVersioningManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SKPackageManager {
    private static final SKPackageManager INSTANCE = new SKPackageManager();
    private String catalogueUrl;

    public static SKPackageManager getInstance() {
        return INSTANCE;
    }

    private static File folder() {
        SKMapsInitSettings settings = SKMaps.getInstance().getMapInitSettings();
        return settings == null ? null : new File(settings.getMapResourcesPath(), "packages");
    }

    public SKPackage[] getInstalledPackages() {
        File folder = folder();
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return new SKPackage[0];
        }
        SKPackage[] packages = new SKPackage[files.length];
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            int dot = name.lastIndexOf('.');
            packages[i] = new SKPackage(name.substring(0, dot), Integer.parseInt(name.substring(dot + 1)));
        }
        return packages;
    }

    /** Installs (moves) the package file at packagePath as the package code, at the local map version. */
    public boolean addOfflinePackage(String packagePath, String code) {
        File folder = folder();
        if (folder == null || !(folder.isDirectory() || folder.mkdirs())) {
            return false;
        }
        deleteOfflinePackage(code);
        return new File(packagePath).renameTo(
                new File(folder, code + "." + SKVersioningManager.getInstance().getLocalMapVersion()));
    }

    public boolean deleteOfflinePackage(String code) {
        boolean deleted = false;
        for (SKPackage installed : getInstalledPackages()) {
            if (installed.getName().equals(code)) {
                deleted |= new File(folder(), code + "." + installed.getVersion()).delete();
            }
        }
        return deleted;
    }

    /** URL of the catalogue of the current map version; empty if it cannot be served. */
    public synchronized String getMapsJSONPathForCurrentVersion() {
        if (catalogueUrl == null) {
            try (InputStream in = SKMaps.getInstance().getContext().getAssets().open("maps/maps.json")) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                final ServerSocket server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
                Thread thread = new Thread(() -> {
                    while (!server.isClosed()) {
                        try (Socket socket = server.accept()) {
                            BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                            for (String line = request.readLine(); line != null && !line.isEmpty(); ) {
                                line = request.readLine();
                            }
                            OutputStream out = socket.getOutputStream();
                            out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                                    + body.size() + "\r\n\r\n").getBytes("UTF-8"));
                            body.writeTo(out);
                        } catch (IOException ignored) {
                            // the client went away; serve the next one
                        }
                    }
                }, "SKMaps catalogue");
                thread.setDaemon(true);
                thread.start();
                catalogueUrl = "http://127.0.0.1:" + server.getLocalPort() + "/"
                        + SKVersioningManager.getInstance().getLocalMapVersion() + "/maps.json";
            } catch (IOException e) {
                return "";
            }
        }
        return catalogueUrl;
    }
}
