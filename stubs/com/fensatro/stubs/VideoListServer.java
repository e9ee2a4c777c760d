/*
 * Stand-in for the video list server of videolist.example: an HTTPS server on this machine that
 * serves a folder (the list JSON and the videos it names, with Range) and prints each report that is
 * posted to it. The run points videolist.example at this machine and trusts its certificate through
 * JVM settings (jdk.net.hosts.file, javax.net.ssl.trustStore, made by scripts/android-resources.sh);
 * the app's URLs stay as they are.
 */
package com.fensatro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VideoListServer
{
  public static final int PORT = 443; // the app's https addresses name no port

  private final HttpsServer server;
  private volatile File folder; // what is served
  public final List<String> reports = new CopyOnWriteArrayList<>(); // each report posted, decoded
  public final List<String> fetched = new CopyOnWriteArrayList<>(); // each path served

  public VideoListServer(File folder) throws Exception
  {
    this.folder = folder;

    char[] password = "videolist".toCharArray();
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(new File(System.getProperty("videolist.dir", "target/videolist"), "keystore.p12")))
    {
      keyStore.load(in, password);
    }
    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagerFactory.init(keyStore, password);
    SSLContext sslContext = SSLContext.getInstance("TLS");
    sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
    server.createContext("/", this::handle);
    server.start();
  }

  public void setFolder(File folder)
  {
    this.folder = folder;
  }

  public void stop()
  {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    String path = exchange.getRequestURI().getPath();

    if ("POST".equals(exchange.getRequestMethod()))
    {
      String report = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
      reports.add(report);
      System.out.println("videolist.example report " + path + ": " + report);
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
      return;
    }

    File file = new File(folder, path);
    if (path.contains("..") || !file.isFile())
    {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    fetched.add(path);

    long start = 0;
    String range = exchange.getRequestHeaders().getFirst("Range"); // "bytes=N-"
    if (range != null && range.startsWith("bytes="))
    {
      start = Long.parseLong(range.substring(6, range.indexOf('-')));
      exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (file.length() - 1) + "/" + file.length());
    }

    try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody())
    {
      byte[] body = new byte[(int) (file.length() - start)];
      in.seek(start);
      in.readFully(body);
      exchange.sendResponseHeaders(range == null ? 200 : 206, body.length == 0 ? -1 : body.length);
      out.write(body);
    }
  }

  /**
   * Serves the folder given (stubs/videolist by default) until stopped.
   */
  public static void main(String[] args) throws Exception
  {
    new VideoListServer(new File(args.length > 0 ? args[0] : "stubs/videolist"));
    System.out.println("videolist.example served on port " + PORT);
  }
}
