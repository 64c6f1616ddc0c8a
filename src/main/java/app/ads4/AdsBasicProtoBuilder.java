/*
 * Message builder that starts from the default BasicMessage instance.
 */
package app.ads4;

public final class AdsBasicProtoBuilder extends MessageBuilder implements MessageSource {


    public AdsBasicProtoBuilder(BasicBuilderToken token) {
        super(BasicMessage.defaultInstance());
    }

}
