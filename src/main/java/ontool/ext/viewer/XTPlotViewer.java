/*
 * Plots each refreshed number against the time it arrived as a JFreeChart time-series line.
 * refresh passes the held value to XTGraph.setValue, which stamps it with the current millisecond
 * and adds it to the one series behind the chart, and both axes rescale to fit. XTGraph also
 * answers action commands that add random data, replace the title or set a legend, all on the same
 * chart.
 */
package ontool.ext.viewer;

import com.jrefinery.chart.ChartFactory;
import com.jrefinery.chart.ChartPanel;
import com.jrefinery.chart.JFreeChart;
import com.jrefinery.chart.Legend;
import com.jrefinery.chart.TextTitle;
import com.jrefinery.chart.ValueAxis;
import com.jrefinery.chart.XYPlot;
import com.jrefinery.data.BasicTimeSeries;
import com.jrefinery.data.Millisecond;
import com.jrefinery.data.TimeSeriesCollection;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import ontool.app.debugger.GenericViewer;
import ontool.app.debugger.ViewerInfo;
import ontool.ext.NumberHolder;

public class XTPlotViewer extends GenericViewer {
	private XTGraph xtGraph;

	public javax.swing.JComponent getComponent() {
		return xtGraph;
	}

	public void init() {
		xtGraph = new XTGraph();
	}

	public void refresh() {
		xtGraph.setValue( ( (NumberHolder) getObject()).asNumber().doubleValue());
	}

	public void dispose() {
	}

	public static ViewerInfo getInfo() {
		ViewerInfo info = new ViewerInfo("ontool.ext.IntHolder", "XTPlot");
		info.setAuthor("Jane Doe");

		return info;
	}

	private class XTGraph
		extends JPanel
		implements ActionListener {
		private String title = "XTPlot Viewer";

		private ValueAxis domainAxis;
		private ValueAxis rangeAxis;
		private BasicTimeSeries series;
		private org.apache.log4j.Category cat;

		private JFreeChart chart;
		private ChartPanel chartPanel;
		/**
		 * Seeds the random walk of the ADD_DATA command at 100. Every setValue overwrites it, so
		 * generated points continue from the last real value.
		 */
		private double lastValue = 100.0;

		public XTGraph() {
			super(new BorderLayout());

			// Log output goes to a log4j category named after the outer viewer class.
			cat = org.apache.log4j.Category.getInstance(XTPlotViewer.class);

			this.cat.info("creating XTPlotGraph");
			series = new BasicTimeSeries("Semionic Data", Millisecond.class);

			TimeSeriesCollection dataset = new TimeSeriesCollection(series);

			// Passes null titles and axis labels, and false leaves the chart without a legend.
			chart = ChartFactory.createTimeSeriesChart(null, null, null, dataset,
				false);

			XYPlot plot = chart.getXYPlot();

			domainAxis = plot.getDomainAxis();
			domainAxis.setAutoRange(true);

			rangeAxis = plot.getRangeAxis();
			rangeAxis.setAutoRange(true);

			chartPanel = new ChartPanel(chart);
			add(chartPanel, BorderLayout.CENTER);

		}

		public void actionPerformed(ActionEvent e) {
			String c = e.getActionCommand();

			if (c.equals("ADD_DATA")) {
				// The factor falls between 0.90 and 1.10, so for example 100 times 0.95 gives a
				// next point of 95.
				double factor = 0.90 + (0.20 * Math.random());
				this.lastValue *= factor;
				Millisecond now = new Millisecond();
				System.out.println("Now = " + now.toString());
				series.add(new Millisecond(), this.lastValue);
				return;
			}

			if (c.equals("TITLE")) {
				// Clearing with null first matters because setTitle only appends titles, and
				// without it the new title would sit under the old ones.
				setTitle(null);
				setTitle("uhu outro titulo");
				return;
			}

			if (c.equals("LEGEND")) {
				setLegend("something new");
				return;
			}
		}

		// Description: Set the title of the graph
		public void setTitle(String title) {
			// A non-empty title is added beside any existing titles, and a null or empty one
			// removes them all.
			this.title = title;

			if ( (title != null) && !title.equals("")) {
				TextTitle chartTitle = new TextTitle(title);
				chart.addTitle(chartTitle);
			}
			else {
				chart.setTitles(new ArrayList());
			}
		}

		// Description: Set the legend of the graph
		public void setLegend(String legend) {
			if ( (legend != null) && !legend.equals("")) { //add the legend
				// The series name becomes the entry text the legend shows, and the chart listens
				// to the legend so later legend changes redraw it.
				series.setName(legend);

				Legend leg = Legend.createInstance(chart);
				leg.addChangeListener(chart);
				chart.setLegend(leg);
			}
			else { //remove the legend
				chart.setLegend(null);
			}
		}

		// Description:  Adds the new data to the graph
		// Parameters:
		//     d    the new y value.
		public void setValue(double d) {
			this.lastValue = d;
			Millisecond now = new Millisecond();

			this.cat.debug("Now = " + now.toString());
			// A second value within the same millisecond replaces the first. addOrUpdate tells the
			// chart only of a replaced value, so each value is announced to it here.
			series.addOrUpdate(now, new Double(this.lastValue));
			series.fireSeriesChanged();
		}
	}
}
