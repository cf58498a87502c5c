/*
 * An immutable pair of a name and a score that does not override equals or hashCode, so a HashSet
 * keeps every instance, even two with equal names.
 */
package entities.common;

public class ContextVO {

    private final String contextName;

    private final double score;

    public ContextVO(String contextName, double score) {
        this.contextName = contextName;
        this.score = score;
    }

    public String getContextName() {
        return contextName;
    }

    public double getScore() {
        return score;
    }
}
