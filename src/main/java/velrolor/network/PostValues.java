/*
 * Holds post request fields as a map whose put drops a key when given null, and checks the stored
 * fields against type codes from the subclass's validationArray. Each entry packs a nullable flag
 * at index 0, a type letter at index 1 and the key from index 3. validate matches each stored key
 * to an entry and passes its value and flag to validType.
 */
package velrolor.network;

import java.util.HashMap;
import java.util.UUID;

/**
 * Base class to be used for structuring data for post requests
 */
public abstract class PostValues extends HashMap<String,Object> {

    protected abstract String[] validationArray();

    /**
     * Use this in development to make sure each key matches a type in the validation array specified
     * by the derived class.
     *
     * @return true is validation is ok, false otherwise
     */
    public boolean validate() {
        String[] entries = validationArray();
        keySetLoop:
        for (String key : keySet()) {
            for (String entry : entries) {
                // Comparison starts at index 3, so an entry shorter than 3 characters makes
                // substring throw.
                if (key.equals(entry.substring(3))) {
                    if (!validType(entry.charAt(1), this.get(key), entry.charAt(0) == 'N')) {
                        return false;
                    }
                    // The first matching entry decides; later entries with the same key are never
                    // checked.
                    continue keySetLoop;
                }
            }
            // A stored key with no entry fails validation; entries whose key is absent are not
            // required.
            return false;
        }
        return true;
    }

    @Override
    public Object put(String key, Object value){
        Object prev = null;
        // A null value is never stored: the key is removed instead, and null is returned rather
        // than the removed value.
        if (value != null){
            prev = super.put(key, value);
        }else if (containsKey(key)){
            super.remove(key);
        }
        return prev;
    }

    private boolean validType(char type, Object value, boolean nullAllowed) {
        boolean result = false;
        if (value == null) {
            result = nullAllowed;
        } else {
            // Wider types also take narrower boxed values: 'F' and 'L' accept Integer, and 'D'
            // accepts Float or Integer; 'S' and 'G' both accept String or UUID.
            switch (type) {
                case 'S':
                case 'G':
                    if (value instanceof String || value instanceof UUID) {
                        result = true;
                    }
                    break;
                case 'I':
                    if (value instanceof Integer) {
                        result = true;
                    }
                    break;
                case 'B':
                    if (value instanceof Boolean) {
                        result = true;
                    }
                    break;
                case 'F':
                    if (value instanceof Float || value instanceof Integer) {
                        result = true;
                    }
                    break;
                case 'L':
                    if (value instanceof Long || value instanceof Integer) {
                        result = true;
                    }
                    break;
                case 'D':
                    if (value instanceof Double || value instanceof Float || value instanceof Integer) {
                        result = true;
                    }
                    break;
                default:
                    // An unknown type letter accepts any non-null value.
                    result = true;
                    break;
            }
        }
        return result;
    }
}
