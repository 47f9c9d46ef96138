package br.com.rentevia.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.resourcelisteners.ConditionListener;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;
import br.com.rentevia.jalmeren.api.utils.XMLParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Condition model.
 */
public class Condition extends Penp {
    /**
     * Base address of the public NLM health topics service; the search term is appended as raw
     * text.
     */
    static final String HEALTH_TOPICS_URL = "http://wsearch.nlm.nih.gov/ws/query?"
            + "db=healthTopics&term=";
    private String conditionId;
    private String description;
    private String hasChildren;
    private String hasDrugsToTreat;
    private String searchTerm;
    private String usedInContraindications;
    private String usedInInteractions;

    /**
     * Selects which JSON list key is read: "penpList" when true, "conditionExList" otherwise.
     */
    private Boolean penp = false;

    @Override
    public String createBatchUri() {
        return null;
    }

    @Override
    public String createUri() {
        return null;
    }

    @Override
    public String destroyBatchUri() {
        return null;
    }

    @Override
    public String destroyUri() {
        return null;
    }

    @Override
    public String getAllUri() {
        return "Search/ConditionEx/List/*/false";
    }

    @Override
    public String getAllUri(String term) {
        // Only spaces are escaped by callers, so a term with "/" or "?" changes the path.
        return "Search/ConditionEx/List/" + term + "/false";
    }

    @Override
    public HashMap<String, String> getAttributesMap() {
        if (this.attributesMap == null) {
            this.attributesMap = new HashMap<String, String>();
            this.attributesMap.put("conditionID", "conditionId");
            this.attributesMap.put("description", "description");
            this.attributesMap.put("hasChildren", "hasChildren");
            this.attributesMap.put("hasDrugsToTreat", "hasDrugsToTreat");
            this.attributesMap.put("usedInContraindications", "usedInContraindications");
            this.attributesMap.put("usedInInteractions", "usedInInteractions");
            // "url" and "title" map to inherited fields, set through the overridden setUrl and
            // setTitle.
            this.attributesMap.put("url", "url");
            this.attributesMap.put("title", "title");
        }

        return this.attributesMap;
    }

    /**
     * Returns the condition ID.
     *
     * @return The condition ID.
     */
    public String getConditionId() {
        return this.conditionId;
    }

    /**
     * Returns the description.
     *
     * @return The description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Returns true if this condition has children, otherwise, false.
     *
     * @return A string representation of a boolean telling if this condition has children or not.
     */
    public String getHasChildren() {
        return this.hasChildren;
    }

    /**
     * Gets the hasDrugsToTreat status of this condition.
     *
     * @return A string representation of the hasDrugsToTreat status of this condition, either "true"
     * or false.
     */
    public String getHasDrugsToTreat() {
        return this.hasDrugsToTreat;
    }

    @Override
    public RestfulResource getNewInstance() {
        return new Condition();
    }

    /**
     * @return the penp
     */
    public Boolean getPenp() {
        return penp;
    }

    /**
     * Searches JalmeRen for conditions matching the query.
     *
     * @return An ArrayList of the conditions found.
     */
    public ArrayList<RestfulResource> getSearchConditionResultJalmeRen(String searchQueryString) {
        // Fixed paging arguments "/1/1/10" are appended after the query; only spaces are encoded.
        if (get("Search/Penp/List/" + searchQueryString.replace(" ", "%20") + "/1/1/10")) {
            // On a failed request batch is left as it was, so the previous result is returned and
            // passed on.
            batch = loadFromJsonList();
        }

        // Every listener is cast to ConditionListener; any other listener type raises
        // ClassCastException.
        if (resourceListeners != null) {
            for (RestfulResourceListener listener : resourceListeners) {
                ((ConditionListener) listener).searchedConditionResultJalmeRen(batch);
            }
        }

        return batch;
    }

    /**
     * Searches the health topics service and returns the summaries found.
     *
     * @return The summaries of the conditions found.
     */
    public ArrayList<String> getSearchConditionResultSummaries(String searchTerm) {
        ArrayList<String> summaries = new ArrayList<String>();

        try {
            searchTerm = searchTerm.replace(" ", "%20");
            Document document = new XMLParser().getDocumentXml(HEALTH_TOPICS_URL + searchTerm);
            XPath xPath = XPathFactory.newInstance().newXPath();
            String expression = "//content[@name='FullSummary']";

            // Selects every content node whose name is FullSummary; its first child text becomes
            // the summary.
            NodeList summaryNode = (NodeList) xPath.evaluate(expression,
                    document.getDocumentElement(), XPathConstants.NODESET);

            for (int counter = 0; counter < summaryNode.getLength(); counter++) {
                // Throws a NullPointerException if a node has no child, which none of these catch
                // clauses handle.
                summaries.add(summaryNode.item(counter).getChildNodes().item(0).getNodeValue());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }

        if (resourceListeners != null) {
            for (RestfulResourceListener listener : resourceListeners) {
                ((ConditionListener) listener).searchedConditionResultSummaries(summaries);
            }
        }

        return summaries;
    }

    /**
     * Searches the National Library of Medicine health topics and returns the titles found.
     *
     * @return The titles of the conditions found.
     */
    public ArrayList<String> getSearchConditionResultTitles(String searchTerm) {
        ArrayList<String> titles = new ArrayList<String>();

        try {
            searchTerm = searchTerm.replace(" ", "%20");

            XMLParser xmlParser = new XMLParser();
            Document document = xmlParser.getDocumentXml(HEALTH_TOPICS_URL + searchTerm);
            XPath xPath = XPathFactory.newInstance().newXPath();
            // Same service request as the summaries, but it reads the title nodes and strips
            // markup from them.
            String expression = "//content[@name='title']";

            NodeList titleNode = (NodeList) xPath.evaluate(expression,
                    document.getDocumentElement(), XPathConstants.NODESET);

            for (int counter = 0; counter < titleNode.getLength(); counter++) {
                titles.add(removeHtmlTags(titleNode.item(counter).getChildNodes().item(0)
                        .getNodeValue()));
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }

        if (resourceListeners != null) {
            for (RestfulResourceListener listener : resourceListeners) {
                ((ConditionListener) listener).searchedConditionResultTitles(titles);
            }
        }

        return titles;
    }

    /**
     * Searches the health topics service and returns the URLs found.
     *
     * @return The URLs of the conditions found.
     */
    public ArrayList<String> getSearchConditionResultUrls(String searchTerm) {
        ArrayList<String> urls = new ArrayList<String>();

        try {
            XMLParser xmlParser = new XMLParser();
            Document document = xmlParser.getDocumentXml(HEALTH_TOPICS_URL
                    + searchTerm.replace(" ", "%20"));
            // URLs come from the url attribute of each document element; a missing attribute adds
            // "".
            NodeList documents = document.getElementsByTagName("document");

            for (int counter = 0; counter < documents.getLength(); counter++) {
                Element element = (Element) documents.item(counter);
                urls.add(element.getAttribute("url"));
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        if (resourceListeners != null) {
            for (RestfulResourceListener listener : resourceListeners) {
                ((ConditionListener) listener).searchedConditionResultUrls(urls);
            }
        }

        return urls;
    }

    @Override
    public String getSearchTerm() {
        return this.searchTerm;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Gets the usedInContraindications status of this condition.
     *
     * @return A string representation of the usedInContraindications status of this condition,
     *     either "true" or false.
     */
    public String getUsedInContraindications() {
        return this.usedInContraindications;
    }

    /**
     * Gets the usedInInteractions status of this condition.
     *
     * @return A string representation of the usedInInteractions status of this condition, either
     *     "true" or false.
     */
    public String getUsedInInteractions() {
        return this.usedInInteractions;
    }

    @Override
    public String listJsonKeyName() {
        if (this.penp) {
            return "penpList";
        } else {
            return "conditionExList";
        }
    }

    @Override
    public String primaryKeyName() {
        return "conditionId";
    }

    @Override
    public String remotePrimaryKeyName() {
        return "conditionID";
    }

    /**
     * Removes HTML tags from a string.
     *
     * @param s The string to have the tags removed.
     * @return The string without HTML tags.
     */
    public String removeHtmlTags(String s) {
        // Strips whole tags, then a tag cut off by a line break, then text up to the first ">",
        // and drops &nbsp; and &amp; entirely. The last pattern is matched as literal text.
        // Example: "<b>Flu</b>" becomes "Flu".
        return s.replaceAll("<(.*?)\\>", "")
                .replaceAll("<(.*?)\\\n", "")
                .replaceFirst("(.*?)\\>", "")
                .replaceAll("&nbsp;", "")
                .replaceAll("&amp;", "")
                .replaceAll("<[^>]*>", "")
                .replaceAll("s/<(.*?)>//g", "");
    }

    @Override
    public ArrayList<RestfulResource> searchPenp(String term) {
        // Escapes spaces before the term is built into the ConditionEx path.
        boolean success = get(getAllUri(term.replace(" ", "%20")));

        if (success) {
            batch = loadFromJsonList();
        }

        // Listeners are notified even on failure; batch then keeps its earlier contents.
        this.notifyBatchLoadedSearched(success);

        return batch;
    }

    public ArrayList<RestfulResource> searchUrl(String term) {
        String url = "";

        if (get("Search/Penp/Leaflet/" + term.replace(" ", "%20"))) {
            // Throws if the response has no "url" field or it is JSON null.
            url = json.get("url").getAsString();
        }

        if (resourceListeners != null) {
            for (RestfulResourceListener listener : resourceListeners) {
                ((ConditionListener) listener).searchedConditionResultLeaflet(url);
            }
        }

        // Returns the unchanged batch; the leaflet URL reaches callers only through the listeners.
        return batch;
    }

    /**
     * Sets the condition ID.
     *
     * @param conditionId The condition ID.
     */
    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    /**
     * Sets the description.
     *
     * @param description The description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the hasChildren status.
     *
     * @param hasChildren The hasChildren status.
     */
    public void setHasChildren(String hasChildren) {
        this.hasChildren = hasChildren;
    }

    /**
     * Sets the hasDrugsToTreat status.
     *
     * @param hasDrugsToTreat The hasDrugsToTreat status.
     */
    public void setHasDrugsToTreat(String hasDrugsToTreat) {
        this.hasDrugsToTreat = hasDrugsToTreat;
    }

    /**
     * @param penp the penp to set
     */
    public void setPenp(Boolean penp) {
        this.penp = penp;
    }

    @Override
    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets the usedInContraindications status.
     *
     * @param usedInContraindications - The usedInContraindications status.
     */
    public void setUsedInContraindications(String usedInContraindications) {
        this.usedInContraindications = usedInContraindications;
    }

    /**
     * Sets the usedInInteractions status.
     *
     * @param usedInInteractions - The usedInInteractions status.
     */
    public void setUsedInInteractions(String usedInInteractions) {
        this.usedInInteractions = usedInInteractions;
    }

    @Override
    public String updateBatchUri() {
        return null;
    }

    @Override
    public String updateUri() {
        return null;
    }
}
