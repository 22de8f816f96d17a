// Stands in for a map tile server, which can't be reached here.
// Start: java stubs/TileServer.java PORT
// It answers /tile?x=X&y=Y&z=Z on localhost with a 256x256 PNG
// of one colour computed from x, y and z, so that neighbouring tiles differ, and 404 for a
// request it can't read. It prints one line a request with the User-Agent that came with it.
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class TileServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/tile", exchange -> {
            System.out.println(exchange.getRequestURI() + " User-Agent: "
                    + exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = new byte[0];
            int status = 404;
            try {
                Map<String, Integer> query = new HashMap<>();
                for (String parameter : exchange.getRequestURI().getQuery().split("&")) {
                    String[] pair = parameter.split("=", 2);
                    query.put(pair[0], Integer.valueOf(pair[1]));
                }
                int rgb = Math.floorMod(query.get("x") * 85, 256) << 16
                        | Math.floorMod(query.get("y") * 85, 256) << 8 | query.get("z") * 15;
                BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 256; ++x)
                    for (int y = 0; y < 256; ++y)
                        tile.setRGB(x, y, rgb);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(tile, "png", png);
                body = png.toByteArray();
                status = 200;
            } catch (RuntimeException x) {
                // a request without x, y and z as numbers: 404
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
