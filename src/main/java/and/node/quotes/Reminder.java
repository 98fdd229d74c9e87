package and.node.quotes;

import java.util.Calendar;
import java.util.Date;

public class Reminder {
    public String quote;
    public String quoteId;
    public String categoryId;
    public Date remindTime;
    public Date createdAt;
    public String days="";
    public int id=0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // value is "hour-minute-category-quote", optionally followed by "-createdMillis-id"
    public Reminder(String value, String day) {
        // For "8-30-c11-q1-1500000000000-4" this gives remind time 8:30, category "c11", quote
        // "q1", created at 1500000000000 and id 4. Fewer than four parts throws, and more than
        // four requires six.
        String[] vals=value.split("-");
        // Each day is followed by a comma, so "mon" is stored as "mon,".
        days+=day;days+=",";
        categoryId=vals[2];quoteId=vals[3];
        // The remind time keeps today's date and the current seconds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(vals[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(vals[1]));
        remindTime = cal.getTime();
        if(vals.length>4) {
            createdAt=new Date(Long.parseLong(vals[4]));
            id=Integer.parseInt(vals[5]);
        }
        // The short form leaves id at 0.
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Date getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(Date remindTime) {
        this.remindTime = remindTime;
    }
}
