/*
 * Plain holder for one item's six strings: id, title, thumbnail, date, category and body. Only Id
 * has a setter; the rest are fixed by the constructor. The getters return the stored values as
 * they are, with no null checks.
 */
package solveren.infoanoir.com.solveren.model;

public class Items {
    private String Id,Titre,Thumbnails,Date,Cat,Body;



    /**
     * Arguments are assigned positionally, so swapping two strings at the call site silently swaps
     * the fields.
     */
    public Items(String id, String titre, String thumbnails, String date, String cat, String body) {
        Id = id;
        Titre = titre;
        Thumbnails = thumbnails;
        Date = date;
        Cat = cat;
        Body = body;
    }

    public String getCat() {
        return Cat;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitre() {
        return Titre;
    }

    public String getThumbnails() {
        return Thumbnails;
    }

    public String getDate() {
        return Date;
    }

    public String getBody() {
        return Body;
    }
}
