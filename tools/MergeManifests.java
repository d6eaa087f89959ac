/*
 * Writes the app manifest plus library <application> content to the output path given as the
 * second argument. The merge is in DOM; the output is then treated as text: every space-led tools:
 * attribute is removed by regex, and ${applicationId} becomes the app root's package attribute.
 */
import java.io.*;
import java.nio.file.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

// app.xml out.xml lib.xml...: adds the libs' <application> children (same tag+android:name: merged)
public class MergeManifests {
  public static void main(String[] a) throws Exception {
    var f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document d = f.newDocumentBuilder().parse(new File(a[0]));
    for (int i = 2; i < a.length; i++) {
      Node lib = f.newDocumentBuilder().parse(new File(a[i])).getElementsByTagName("application").item(0);
      if (lib != null) merge(d, d.getElementsByTagName("application").item(0), lib);
    }
    var w = new StringWriter();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(w));
    Files.writeString(Path.of(a[1]), w.toString().replaceAll(" tools:\\w+=\"[^\"]*\"", "")
        .replace("${applicationId}", d.getDocumentElement().getAttribute("package")));
  }

  static void merge(Document d, Node to, Node from) {
    for (Node e = from.getFirstChild(); e != null; e = e.getNextSibling()) {
      if (!(e instanceof Element)) continue;
      Node same = null;
      // When several children share the key, the last one matched is the one merged into.
      for (Node o = to.getFirstChild(); o != null; o = o.getNextSibling()) if (key(o).equals(key(e))) same = o;
      if (same == null) to.appendChild(d.importNode(e, true));
      else if (!key(e).endsWith(" ")) merge(d, same, e);
    }
  }

  static String key(Node n) {
    // DOM gives an empty value for a missing android:name, so such a key ends in a space; merge
    // then keeps the app's element and neither recurses nor imports the library's one.
    return n instanceof Element e ? e.getTagName() + " " + e.getAttributeNS("http://schemas.android.com/apk/res/android", "name") : "";
  }
}
