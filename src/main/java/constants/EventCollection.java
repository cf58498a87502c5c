/*
 * Fixed event templates, each holding a title, a description format with one %s slot and a picture
 * reference; the description is filled with a score when it is read.
 */
package constants;

public enum EventCollection {
    WELCOME("Welcome", "Your score is %s", "pictureUrl"),
    INCREASE_OWN_SCORE("Your influence increases", "You score has reached %s", "pictureUrl"),
    DECREASE_OWN_SCORE("Your influence decreases", "Your score has gone to %s", "pictureUrl");

    private String title;
    private String description;
    private String pictureUrl;

    EventCollection(String title, String description, String pictureUrl) {
        this.title = title;
        this.description = description;
        this.pictureUrl = pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription(double score) {
        // A negative score is printed by its magnitude, so -3.5 gives "3.5"; the direction comes
        // from the template's wording instead.
        if (score < 0) {
            return String.format(description, score * -1D);
        }
        return String.format(description, score);
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
