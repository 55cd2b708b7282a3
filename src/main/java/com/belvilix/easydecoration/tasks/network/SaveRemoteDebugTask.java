/*
 * Wraps a POST request built by its nested RequestGenerator in a two-step XML task whose result is
 * a RemoteResponse. It also offers a static report helper that prints a sender and a message to
 * standard output. The constructor is protected, so only subclasses or code in the same package
 * can create instances.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.datas.BaseRemoteResponseData;
import com.belvilix.easydecoration.datas.BaseRequestGenerator;
import com.belvilix.falselibrary.network.xml.HttpXmlTagTask;

public class SaveRemoteDebugTask extends BaseRemoteStepXmlTask<SaveRemoteDebugTask.RemoteResponse> {

    @Override
    protected HttpXmlTagTask.XMLTags onCreateTags() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected RemoteResponse onGetParseResult() {
        return response;
    }

    private RemoteResponse response = new RemoteResponse();
    private RequestGenerator generator;

    protected SaveRemoteDebugTask(RequestGenerator generator){
        super(generator.generatePostRequest(), 2);
        this.generator = generator;
    }

    /**
     * Prints the sender's string form, then " is reporting : ", a newline, the message and a final
     * newline.
     */
    public static void report(Object sender, String info) {
        System.out.printf("%s is reporting : \n%s\n", sender, info);
    }

    protected static class RequestGenerator extends BaseRequestGenerator {

        public RequestGenerator(String url) {
            super(url);
        }

        /**
         * Builds a new generator from an existing one by passing it to the base constructor.
         */
        public RequestGenerator(BaseRequestGenerator requestGenerator) {
            super(requestGenerator);
        }

    }

    static public class RemoteResponse extends BaseRemoteResponseData {}

}
