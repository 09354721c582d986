/*
 * Represents a "last" tag, in any of four prefixed spellings, in a parsed script tree. The
 * constructor checks where the tag sits: its parent must be a call or enum node, and it may not
 * have attributes. accept runs the child elements in order between context.enter or visit and
 * context.leave.
 */
package CydeNix;

import java.util.Enumeration;

public class LastNode implements Visitable {
    static final NameSet lastNames = new NameSet("last", "rsb:last", "api:last", "arc:last");
    private String name = null;
    private TagNode node;

    public LastNode(TagNode node) throws SyntaxException {
        this.node = node;

        // Keeps the spelling actually used, so error messages quote the tag as it was written.
        name = lastNames.resolve(node);
        ParseUtil.validateParent(this.node.getParent());
        if (!(this.node.getParent().element instanceof CallNode) && !(this.node.getParent().element instanceof EnumNode))
            throw new SyntaxException(getName(), getName()
                    + " can only be within " + NameSet.formatFor(getName(), "call")
                    + " or " + NameSet.formatFor(getName(), "enum") + ".", this.node);
        // A null attribute collection and an empty one are both accepted.
        if (node.attributes != null && node.attributes.size() != 0)
            throw new SyntaxException(getName(), getName() + " should not have any attributes.", this.node);
    }

    @Override
    public void accept(Context context) throws RemotingException {
        context.enter(node.position);
        context.visit(this);

        try {
            Enumeration children = node.getChildren().elements();

            while (children.hasMoreElements()) {
                Visitable child = (Visitable) ((TagNode) children.nextElement()).element;

                // Children without an element are skipped.
                if (child == null)
                    continue;

                child.accept(context);
            }
        } catch (RemotingException e) {
            // The context is told about the error before it is rethrown. The finally block calls
            // leave on both the success and the failure path.
            context.onError(this, e);
            throw e;
        } finally {
            context.leave(this);
        }
    }

    public String getName() {
        return name;
    }
}
