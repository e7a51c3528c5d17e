// Stand-in for Glide's ResourceTranscoder: only the members this app's code uses.
package app.transform;

import load.Node;
import resource.Element;

public interface Transformer2 {
    Element transform(Element element, Node options);
}
