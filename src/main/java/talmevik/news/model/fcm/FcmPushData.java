package talmevik.news.model.fcm;

import java.util.List;

/**
 * A push to send to the app's topic subscribers: data.type is 1 news, 2 TV, 3 radio, 4 paper,
 * 5 movie, and data.message.data the item itself.
 */
public class FcmPushData {

    public String condition;
    public List<String> subscriptionTopics;
    public Data data;

    public void setSubscriptionTopics(List<String> subscriptionTopics) {
        this.subscriptionTopics = subscriptionTopics;
    }

    public class Data {
        public int type;
        public String description;
        public Message message;

        public class Message {
            public Object data;
        }
    }
}
