/*
 * Pairs an account id with its context scores; the set is held and returned by reference, so
 * changes a caller makes to it show through.
 */
package entities.common;

import java.util.Set;

public class Level3DNAAccountEntity {

    private final String level3DNAAccountId;

    private final Set<ContextVO> dnaContexts;

    public Level3DNAAccountEntity(String level3DNAAccountId, Set<ContextVO> dnaContexts) {
        this.level3DNAAccountId = level3DNAAccountId;
        this.dnaContexts = dnaContexts;
    }

    public String getLevel3DNAAccountId() {
        return level3DNAAccountId;
    }

    public Set<ContextVO> getDnaContexts() {
        return dnaContexts;
    }
}
