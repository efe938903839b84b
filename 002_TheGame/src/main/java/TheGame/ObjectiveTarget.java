package TheGame;

/**
 * An objective property to set when another objective triggers: the target objective's id
 * (index), the property's key and the value it gets.
 */
public class ObjectiveTarget {
    private String index;
    private String key;
    private String value;

    public ObjectiveTarget(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
